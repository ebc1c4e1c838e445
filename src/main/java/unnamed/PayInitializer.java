package unnamed;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The init request and the state it fills. The answer is JSON: "status" ("200" is success), and
 * the settings read below.
 */
public class PayInitializer {

    /** The carrier billing settings of the last successful init, or null. */
    public static DcbInfo dcbInfo;

    /**
     * Sends one init request to ChargeUrls.getHostByRegion(attempt, lang) and returns the answer's
     * status, or the error code when there is no answer. On "200" the state is filled.
     */
    public static String initPayment(Activity activity, String imsi, String imei, String lang, String promotionId,
                                     String sdkKey, int attempt) {
        try {
            String url = ChargeUrls.getHostByRegion(attempt, lang);
            // LinkedHashMap keeps insertion order, so the query, and the signature over it, always
            // list the params in this order.
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("fwflag", "init");
            params.put("imsi", imsi);
            params.put("imei", imei);
            params.put("lan", lang);
            params.put("productid", PayManager.getProductId());
            params.put("promotinId", promotionId);
            params.put("v", 100040000);
            params.put("rv", Build.VERSION.SDK_INT);
            String query = ParamCrypto.buildQuery(params);
            // "encrypt" is added after the query is built, so it is sent but is not part of the
            // text it signs. It signs the query followed by sdkKey.
            params.put("encrypt", Encryptor.encrypt(query + sdkKey));
            HttpResult result = HttpUtil.httpGet(activity, url, query, params);
            ApiResponse.ParsedJson json = ApiResponse.parse(result.getBody());
            String status = json.getString("status");
            // Only "200" fills the state. Any other status leaves the state from an earlier init
            // as it was.
            if ("200".equals(status)) {
                // The body is parsed a second time as a plain JSONObject for the opt reads in
                // fillState.
                fillState(json, new JSONObject(result.getBody()));
            }
            return status;
        } catch (ServiceException e) {
            Logger.error("init request error:" + e.getMessage());
            // A local failure comes back as its error code in text, so callers check one string
            // for server statuses and local errors alike.
            return "" + e.getErrorCode();
        } catch (JSONException e) {
            return "" + PaymentErrorMessages.ERROR_405;
        }
    }

    private static void fillState(ApiResponse.ParsedJson json, JSONObject answer) throws ServiceException {
        // statUrl, apiUrl, host and port keep their current values when absent, but the URLs after
        // them are reset to null.
        LanreVanManager.statUrl = answer.optString("statUrl", LanreVanManager.statUrl);
        LanreVanManager.apiUrl = answer.optString("apiUrl", LanreVanManager.apiUrl);
        LanreVanManager.queryUrl = answer.optString("queryUrl", null);
        LanreVanManager.orderHost = answer.optString("orderHost", null);
        LanreVanManager.userCenterHost = answer.optString("userCenterHost", null);
        Constants.host = answer.optString("host", Constants.host);
        Constants.port = answer.optInt("port", Constants.port);
        PayManager.Config.vnBankUrl = answer.optString("vnBankUrl", null);
        PayManager.Config.idBankUrl = answer.optString("idBankUrl", null);

        // paramMap is replaced on every successful init, and it is empty when the answer has no
        // "paramMap".
        JSONObject hosts = answer.optJSONObject("paramMap");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        if (hosts != null) {
            for (Iterator<String> keys = hosts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                paramMap.put(key, hosts.optString(key));
            }
        }
        LanreVanManager.paramMap = paramMap;

        PayManager.countryCode = answer.optInt("countryCode", PayManager.countryCode);
        PayManager.operatorId = answer.optInt("operatorId", PayManager.operatorId);
        // The first SIM reads the same "operatorId" key as operatorId.
        PayManager.firstSimOperatorId = answer.optInt("operatorId", PayManager.firstSimOperatorId);
        PayManager.secondSimOperatorId = answer.optInt("operatorId2", PayManager.secondSimOperatorId);
        // An absent telco becomes "" rather than keeping the old value. The first SIM is then
        // selected.
        PayManager.firstSimTelco = answer.optString("telco", "");
        PayManager.secondSimTelco = answer.optString("telco2", "");
        PayManager.selectedTelco = PayManager.firstSimTelco;
        // A missing key gives "", which makes the method name "getCatalog". Any lookup or call
        // failure yields an empty map.
        PayManager.firstSimProductMap = catalog(answer.optString("catalog"));
        PayManager.secondSimProductMap = catalog(answer.optString("catalog2"));
        PayManager.productMap = PayManager.firstSimProductMap;

        // Error codes are replaced only when "erCode" is present, while the closed telcos are
        // replaced every time.
        if (json.get("erCode") != null) {
            PayManager.errorCodes = Utils.getErrorCodes(json);
        }
        PayManager.closedTelcos = Utils.getClosedTelcos(json);
        if (json.get("telcoPrefix") != null) {
            Utils.loadTelcoPrefixes(json);
        }
        // dcbInfo is reset to null when the answer has no "dcbInfo", and then channelType below
        // becomes 1 (SMS).
        dcbInfo = json.get("dcbInfo") != null ? DcbInfo.parseDcbInfo(json) : null;

        DeviceInfo deviceInfo = new DeviceInfo();
        JSONObject device = answer.optJSONObject("deviceInfo");
        if (device != null) {
            deviceInfo.mode = device.optInt("mode");
            deviceInfo.channel = device.optInt("channel");
            deviceInfo.payType = device.optInt("payType");
            deviceInfo.smsNumber = device.optString("smsNumber", null);
        }
        deviceInfo.channelType = dcbInfo != null ? dcbInfo.carrierBillingType : 1;
        // This takes PayManager.imsi as it is at this point of init.
        DeviceInfo.imsi = PayManager.imsi;
        PayManager.deviceInfo = deviceInfo;

        AppInfo appInfo = new AppInfo();
        JSONObject app = answer.optJSONObject("appInfo");
        if (app != null) {
            appInfo.tipMode = app.optInt("tipMode");
            appInfo.codeLength = app.optInt("codeLength");
            appInfo.walletUri = app.optString("walletUri", null);
            appInfo.downloadUrl = app.optString("downloadUrl", null);
        }
        PayManager.appInfo = appInfo;

        PayConfig payConfig = new PayConfig();
        JSONObject pay = answer.optJSONObject("payConfig");
        if (pay != null) {
            payConfig.bankChargeSupported = pay.optBoolean("bankChargeSupported");
            payConfig.offlineFee = pay.optInt("offlineFee");
        }
        PayManager.payConfig = payConfig;
    }

    /** The built-in price table named by a letter (PriceCatalog.getCatalogA to J), or an empty one. */
    @SuppressWarnings("unchecked")
    private static HashMap<String, ProductItem> catalog(String letter) {
        try {
            // This uses reflection: "A" calls the static PriceCatalog.getCatalogA(), hence the
            // null target.
            return (HashMap<String, ProductItem>) PriceCatalog.class.getMethod("getCatalog" + letter).invoke(null);
        } catch (Exception e) {
            return new HashMap<String, ProductItem>();
        }
    }

    /** Hours since the epoch. */
    public static int currentHourStamp() {
        // There are 3,600,000 ms per hour. An int holds this count for about 245,000 years.
        return (int) (System.currentTimeMillis() / 3600000L);
    }

    /** A new unique id of 32 characters. */
    public static String generateTid() {
        // A UUID string has 36 characters, and dropping its four hyphens leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The body of the SMS that lets the server link this SIM's IMSI to its number. */
    public static String buildTransactionPrefix() {
        // The text is space-separated: "IMSI", then the IMSI, then the product id. A null IMSI
        // appears as "null".
        return "IMSI " + PayManager.imsi + " " + PayManager.getProductId();
    }
}
