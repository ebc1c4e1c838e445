/*
 * Holds carrier billing settings read from the "dcbInfo" object of a parsed API response, and
 * gives fixed short-code text for each operator name. parseDcbInfo copies each key that is present
 * onto a new instance, so a key that is absent leaves the Java default of 0 or null. toStringArray
 * turns the OTP key list into a String array. JSON errors and ServiceException are printed and
 * swallowed, and parseDcbInfo returns whatever was filled before the failure.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DcbInfo implements Serializable {

    public int carrierBillingType;

    public String msisdnDetect;

    public String[] otpKeys;

    public String otpAddress;

    public String keyLength;

    public int queryPhoneType;

    public int hwTslSupport;

    public int hwInsSupport;

    /**
     * Set only through the full constructor or from a tipsArray object, and keyed by the operator
     * names hutchison, indosat and xl.
     */
    private Map<String, String> operatorTips;

    public DcbInfo(){
    }

    public DcbInfo(int carrierBillingType){
        this.carrierBillingType = carrierBillingType;
    }

    public DcbInfo(int carrierBillingType, String msisdnDetect, String[] otpKeys,
            String otpAddress, String keyLength, int queryPhoneType,
            int hwTslSupport, int hwInsSupport, Map<String, String> operatorTips) {
        this.carrierBillingType = carrierBillingType;
        this.msisdnDetect = msisdnDetect;
        this.otpKeys = otpKeys;
        this.otpAddress = otpAddress;
        this.keyLength = keyLength;
        this.queryPhoneType = queryPhoneType;
        this.hwTslSupport = hwTslSupport;
        this.hwInsSupport = hwInsSupport;
        this.operatorTips=operatorTips;
    }

    /**
     * Returns null when json.get throws ServiceException, because no instance has been created at
     * that point.
     */
    public static DcbInfo parseDcbInfo(ApiResponse.ParsedJson json){
        DcbInfo dcbInfo = null;

        try {
            JSONObject joDcbInfo = (JSONObject) json.get("dcbInfo");
            if (joDcbInfo != null) {
                dcbInfo = new DcbInfo();
            }
            // Each key is checked with has() first, so a missing key keeps the default instead of
            // throwing. getInt still throws JSONException when a value cannot be read as a number,
            // which stops parsing with only the earlier fields set.
            if (joDcbInfo.has("CarrierBillingType")) {
                dcbInfo.carrierBillingType = joDcbInfo.getInt("CarrierBillingType");
            }
            if (joDcbInfo.has("MsisdnDetect")) {
                dcbInfo.msisdnDetect = joDcbInfo.getString("MsisdnDetect");
            }
            if (joDcbInfo.has("OTPKey")) {
                dcbInfo.otpKeys = toStringArray(joDcbInfo.getJSONArray("OTPKey"));
            }
            // The JSON key read here is spelled "OTPAdress". A response that uses any other
            // spelling leaves otpAddress null.
            if (joDcbInfo.has("OTPAdress")) {
                dcbInfo.otpAddress = joDcbInfo.getString("OTPAdress");
            }
            if (joDcbInfo.has("keyLength")) {
                dcbInfo.keyLength = joDcbInfo.getString("keyLength");
            }

            if (joDcbInfo.has("queryPhoneType")) {
                dcbInfo.queryPhoneType = joDcbInfo.getInt("queryPhoneType");
            }
            if (joDcbInfo.has("hwTSLsupport")) {
                dcbInfo.hwTslSupport = joDcbInfo.getInt("hwTSLsupport");
            }
            if (joDcbInfo.has("hwINSsupport")) {
                dcbInfo.hwInsSupport = joDcbInfo.getInt("hwINSsupport");
            }

            if(joDcbInfo.has("tipsArray")){
                if(dcbInfo.operatorTips==null){
                    dcbInfo.operatorTips=new HashMap<>();
                }else{
                    dcbInfo.operatorTips.clear();
                }
                // tipsArray must hold all three operator keys. getString throws JSONException on
                // the first missing one, so the map keeps only the tips stored before it.
                JSONObject joTips = joDcbInfo.getJSONObject("tipsArray");
                dcbInfo.operatorTips.put("hutchison", joTips.getString("hutchison"));
                dcbInfo.operatorTips.put("indosat", joTips.getString("indosat"));
                dcbInfo.operatorTips.put("xl", joTips.getString("xl"));
            }

            // Runs only after every field has been read without an exception.
            Logger.debug("get dcb info:"+joDcbInfo.toString());
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dcbInfo;
    }

    /**
     * Returns null for a null array. An element that getString cannot read is logged and left null
     * at its index, so the result's length always equals array.length().
     */
    private static String[] toStringArray(JSONArray array){
        String[] values;
        if(array == null){
            values = null;
        }else{
            values = new String[array.length()];
            for(int i = 0; i < array.length(); i++){
                try {
                    values[i] = array.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return values;
    }

    /**
     * Matches the operator name exactly and case-sensitively. Null, empty and unknown names all
     * return "", and "xl" and Constants.DEFAULT_CODE both return "1234".
     */
    public String getShortCode(String operator){
        if(TextUtils.isEmpty(operator)){
            return "";
        }else if(operator.equals("xl")){
            return "1234";
        }else if(operator.equals("indosat")){
            return "BELI 123";
        }else if(operator.equals("hutchison")){
            return "BUY 1234";
        }else if(operator.equals(Constants.DEFAULT_CODE)){
            return "1234";
        }
        return "";
    }

}
