package unnamed;

/** Bank settings from the init answer. */
public class PayConfig {
    /**
     * Both stay false and 0 when the init answer has no "payConfig".
     */
    public boolean bankChargeSupported;
    public int offlineFee;
}
