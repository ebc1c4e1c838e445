package unnamed;

/**
 * Carrier billing settings of this device from the init answer. channelType: 1 SMS, 2 dcb,
 * 3 dcb_indosat, 4/6/7 huawei. mode: Telkomsel 0 without and 1 with number entry. channel: 2 allows
 * the automatic SMS features. payType: 4 selects the lower-case DCB request.
 */
public class DeviceInfo {
    /**
     * This is static and shared by every instance. fillState copies PayManager.imsi into it.
     */
    public static String imsi;
    public int channelType;
    public int mode;
    public int channel;
    public int payType;
    public String smsNumber;

    /** The short code shown for a telco, the same as DcbInfo.getShortCode. */
    public String getTelcoLabel(String telco) {
        // Builds a new DcbInfo on each call.
        return new DcbInfo().getShortCode(telco);
    }
}
