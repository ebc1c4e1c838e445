package unnamed;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Asks the user center to send a verification code to a number, and checks the code typed. */
public class VerifyCodeHelper {

    public interface VerifyCallback {
        void onVerifyResult(int result, String msisdn);

        void onSendCodeResult(int result);
    }

    private static ApiResponse.ParsedJson request(Activity activity, int type, Map<String, Object> params) throws ServiceException {
        String query = ParamCrypto.buildQuery(params);
        params.put("encrypt", Encryptor.encrypt(query + PayManager.getSdkKey()));
        HttpResult result = HttpUtil.httpGet(activity, ChargeUrls.getVerificationUrl(type), query, params);
        return ApiResponse.parse(result.getBody());
    }

    /** Result 1: the code was sent. */
    public static void requestVerifyCode(Activity activity, String msisdn, VerifyCallback callback) throws ServiceException {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("msisdn", msisdn);
        params.put("productId", PayManager.getProductId());
        ApiResponse.ParsedJson json = request(activity, 1, params);
        callback.onSendCodeResult(json.getInt("status") == PaymentErrorMessages.CHARGE_SUCCESS ? 1 : -1);
    }

    /** Result 1: the code is right; the number comes back from the server. */
    public static void verifyCode(Activity activity, String msisdn, String code, VerifyCallback callback) throws ServiceException {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("msisdn", msisdn);
        params.put("code", code);
        params.put("productId", PayManager.getProductId());
        ApiResponse.ParsedJson json = request(activity, 2, params);
        if (json.getInt("status") == PaymentErrorMessages.CHARGE_SUCCESS) {
            Object number = json.get("msisdn");
            callback.onVerifyResult(1, number == null ? msisdn : number.toString());
        } else {
            callback.onVerifyResult(-1, msisdn);
        }
    }
}
