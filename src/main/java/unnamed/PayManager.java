/*
 * Initializes a payment SDK for an Android activity and keeps its state in static fields that the
 * whole process shares. init2 checks its arguments and gathers the language, install id, device
 * model, app name, subscriber and device ids and network type. Before handing off to
 * startInitAsync, it loads the ref config and its decrypted key through loadRefConfig. A worker
 * thread then calls PayInitializer.initPayment up to four times and reports the outcome through
 * InitListener.initComplete, with "200" for success and "404" for local failures. initSucceeded
 * records the latest outcome, and the getters expose the collected values with defaults while no
 * ref config is loaded.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class PayManager {

    public static DeviceInfo deviceInfo = new DeviceInfo();
    public static AppInfo appInfo = new AppInfo();
    public static String firstSimTelco;
    public static String language;
    public static String selectedTelco;
    public static PayConfig payConfig = new PayConfig();

    private static String uid;
    public static int countryCode;
    public static String secondSimTelco;
    public static int simState;
    public static String scheme;
    public static boolean IS_DEBUG = false;

    private static String msisdn = "";

    public static int operatorId = 0;
    public static int firstSimOperatorId = 0;
    public static int secondSimOperatorId = 0;

    /**
     * Holds the subscriber id read by init2, or "0000000000" when that id is null or shorter than
     * five characters after trimming; subscriberId keeps the raw value.
     */
    public static String imsi = null;
    public static String subscriberId = null;
    public static String lastImsi = null;
    public static String imei = null;
    public static String phoneModel = null;
    public static String appName = null;
    public static String networkType = "unknow";
    public static String extraInfo = "";

    public static HashMap<String, ProductItem> productMap = null;
    public static HashMap<String, ProductItem> firstSimProductMap = null;
    public static HashMap<String, ProductItem> secondSimProductMap = null;

    public static List<Integer> codeList = null;
    public static HashMap<String, String> paramMap = null;
    public static List<Integer> errorCodes = new ArrayList<Integer>();
    public static HashMap<String, String> closedTelcos = new HashMap<String, String>();

    public static LinkedHashMap<String, String> pluginMap = null;
    public static String[] otherPluginNames = null;

    /**
     * Created on the first loadRefConfig call and reused afterwards. getProductId and
     * getPromotionId fall back to defaults while it is null, but startInitAsync dereferences it,
     * so loadRefConfig must succeed first.
     */
    private static ConfigParser refConfig = null;
    /**
     * Starts empty and is replaced by the decrypted extra key; getSdkKey maps a null to the empty
     * string.
     */
    private static String sdkKey = "";
    private static boolean refLoaded = false;
    /**
     * Volatile because the worker thread in startInitAsync writes it while other threads may read
     * it through isInitSucceeded.
     */
    private static volatile boolean initSucceeded = false;

    // Loads the ref file, decrypts the SDK key and collects every plugin name except the SDK's own entry.
    private static boolean loadRefConfig(Activity activity, String refFileName) {
        if (refLoaded) {
            return true;
        }
        // Created only when absent, so an existing map and its entries survive repeated calls.
        if (pluginMap == null) {
            pluginMap = new LinkedHashMap<>();
        }
        try {
            if (refConfig == null) {
                refConfig = new ConfigParser(activity, refFileName);
            }
            String et = refConfig.getExtraKey();
            sdkKey = Utils.decrypt(et, "SECRET_KEY_PLACEHOLDER");
            // A null from decryption counts as a failed load, which sends init2 down its
            // missing-file path.
            if (sdkKey == null) {
                return false;
            }
        } catch (XmlPullParserException ex) {
            Logger.error("Ill-formatted " + refFileName + " file");
            return false;
        } catch (IOException ex) {
            Logger.error("Unable to read " + refFileName + " file");
            return false;
        } catch (Exception ex) {
            Logger.error(ex.toString());
            return false;
        }

        // With at most one plugin entry there are no other names to collect, and otherPluginNames
        // keeps its previous value.
        if (pluginMap.size() <= 1) {
            return true;
        }

        int count = 0;
        if (otherPluginNames == null) {
            // Sized one smaller than the map to leave out the "LanreVan" entry. For example,
            // entries A, LanreVan, B give the array {A, B} in the map's insertion order; the array
            // is allocated only once and refilled on later calls.
            otherPluginNames = new String[pluginMap.size() - 1];
        }
        for (Object keyObj : pluginMap.keySet()) {
            String key = keyObj.toString();
            if (key.equals("LanreVan")) {
                continue;
            }
            otherPluginNames[count] = key;
            count++;
        }
        return true;
    }

    public static boolean init2(final Activity activity, final InitListener callback) {
        boolean result = false;
        // Both arguments are required. The failure is reported with code 14 before throwing, so
        // the exception reaches the caller and not the callback.
        if (activity == null || callback == null) {
            Utils.reportTransaction(activity, Utils.getTimestamp(), "LanreVan init error|Reason:Activit or callback is null", imsi, 14);
            throw new IllegalArgumentException("Activit or callback can not be null");
        }

        Logger.debug("||---- LanreVan init() ---- Start ----||");
        language = Utils.getLanguage(activity);
        Logger.debug(language);
        try {
            uid = InstallationId.getInstallationId(activity);

            phoneModel = Build.MODEL;

            appName = Utils.getAppName(activity);

            // IS_DEBUG follows the time-zone check in Utils.isChinaTimeZone rather than a build
            // setting.
            IS_DEBUG = Utils.isChinaTimeZone();
            // A missing READ_PHONE_STATE permission is only logged and reported; initialization
            // still continues.
            if (!Utils.hasPermission(activity, "android.permission.READ_PHONE_STATE")) {
                Log.e("LanreVan", "READ_PHONE_STATE have not granted,Please authorize read phone state permission and try again.");
                Utils.reportTransaction(activity, Utils.getTimestamp(), "LanreVan init error|Phone Model:" + phoneModel + "|Reason:READ_PHONE_STATE have not granted", "", 14);
            }

            // The manager config loads before the ref file. A ref failure below ends init2 with a
            // "404" callback and a false return.
            LanreVanManager.loadConfig(activity);

            boolean loadRefConfig = loadRefConfig(activity, "LanreVan.ref");
            if (!loadRefConfig) {
                Utils.showToast(activity, "Have no LanreVan.ref or ref file configure error");
                Logger.debug("||---- LanreVan init() --Error-- End ----||");
                if (callback != null) {
                    callback.initComplete("404", "miss file LanreVan.ref");
                }
                return result;
            }
            subscriberId = Utils.getSubscriberId(activity);
            imsi = subscriberId;
            imei = Utils.getImei(activity);
            Logger.debug("imsi:" + imsi + "  imei:" + imei);

            // A null or an id such as "1234" (four characters) is replaced by the ten-zero value,
            // so the async step receives a non-null imsi.
            if ((imsi == null) || (imsi.trim().length() < 5)) {
                imsi = "0000000000";
            }
            // Reset to 0 on each call before the async step starts.
            operatorId = 0;

            networkType = Utils.getNetworkType(activity);
            Logger.debug("productId=" + refConfig.getProductId() + ", promotionId=" + refConfig.getPromotionId() + "operatorId=" + operatorId + "IMSI= " + imsi);

            Logger.debug(" start ------ get the operator and other paramter! ----||");
            // Returns immediately. The true returned below only means the worker thread was
            // started; the real outcome arrives later through the callback.
            startInitAsync(activity, callback);
            Logger.debug(" End ------ get the operator and other paramter! ----||");

            Logger.debug("||---- LanreVan init() ---- End ----||");
            return true;
        } catch (Exception ex) {
            initSucceeded = false;
            StackTraceElement[] elements = ex.getStackTrace();
            StringBuilder builder = new StringBuilder();
            for (StackTraceElement e : elements) {
                builder.append(e.toString()).append("\n");
            }
            Utils.reportTransaction(activity, Utils.getTimestamp(), "LanreVan init error|Phone Model:" + phoneModel + "|Reason:" + builder.toString(), imsi, 14);
            if (callback != null) {
                callback.initComplete("404", "init()---" + ex.getMessage());
            }
            Logger.debug("||---- LanreVan init() ---- End ----||");
            return result;
        }
    }

    public static int getProductId() {
        // Returns 0 while no ref config has been loaded.
        return refConfig == null ? 0 : refConfig.getProductId();
    }

    public static String getUid() {
        return uid;
    }

    public static int getOperatorId() {
        return operatorId;
    }

    public static String getPromotionId() {
        return refConfig == null ? Constants.DEFAULT_PROMOTION_ID : refConfig.getPromotionId();
    }

    public static String getImei() {
        return imei;
    }

    public static String getImsi() {
        return imsi;
    }

    public static String getSdkKey() {
        return sdkKey == null ? "" : sdkKey;
    }

    public static String getMsisdn() {
        return msisdn;
    }

    public static void setMsisdn(String msisdn) {
        PayManager.msisdn = msisdn;
    }

    public static void startInitAsync(final Activity activity, final InitListener callback) {
        // The network exchange runs on a new background thread so the caller is not blocked; it
        // reads shared statics such as imsi and sdkKey.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String codemsg = null;
                String code = null;
                try {
                    Logger.debug("step1:  check the phone local in which country!");
                    String rails;
                    int railState = 0;

                    // Makes up to four attempts, passing the attempt index k each time. It stops
                    // at the first "200" response. When every attempt fails, code holds the last
                    // attempt's response.
                    for (int k = 0; k < 4; k++) {
                        // The attempt index k goes in as the last argument. For example, if
                        // attempt 0 returns "500" and attempt 1 returns "200", the SDK is set up
                        // with the manager's URLs and railState becomes 1.
                        rails = PayInitializer.initPayment(activity, imsi, imei, language, refConfig.getPromotionId(), sdkKey, k);
                        if (rails.equals("200")) {
                            LanreVanManager.initSdk(activity, LanreVanManager.statUrl, LanreVanManager.apiUrl);
                            initSucceeded = true;

                            railState = k;
                            code = rails;
                            codemsg = "initPay succuess";
                            break;
                        } else {
                            code = rails;
                            codemsg = "initPay failed";
                        }
                    }

                    // A run whose attempts all fail clears the flag an earlier successful run set.
                    if (!"200".equals(code)) {
                        initSucceeded = false;
                    }
                    // railState is 0 both after a first-attempt success and when every attempt
                    // fails; only initSucceeded tells these apart.
                    Logger.debug("step2:  check the network and use which state === " + railState);
                    if (initSucceeded) {
                        Logger.debug("step2:  check ok !");
                    } else {
                        Logger.debug("step2:  check failed !");
                    }
                    if (activity == null) {
                        return;
                    }

                    final String finalCode = code;
                    final String finalCodemsg = codemsg;
                    // The normal result is delivered on the UI thread, with code and message
                    // copied into finals for the inner class.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                callback.initComplete(finalCode, finalCodemsg);
                            }
                        }
                    });
                } catch (Exception ex) {
                    initSucceeded = false;
                    StackTraceElement[] elements = ex.getStackTrace();
                    StringBuilder builder = new StringBuilder();
                    for (StackTraceElement e : elements) {
                        builder.append(e.toString()).append("\n");
                    }
                    Utils.reportTransaction(activity, Utils.getTimestamp(), "LanreVan init error|Phone Model:" + phoneModel + "|Reason:" + builder.toString(), imsi, 14);

                    Logger.error("final !!!! :  ERROR!! " + ex.getMessage());
                    if (callback != null) {
                        callback.initComplete("404", "final !!!! :  ERROR!! " + ex.getMessage());
                    }
                    return;
                }

                // Pending orders are retried after both a success and a failed handshake. Any
                // error here is dropped, so it never reaches the callback, which is already
                // scheduled.
                try {
                    Utils.retryPendingOrders(activity);
                } catch (Exception e) {
                }
            }
        });

        thread.start();
    }

    /**
     * Package-private reader of the flag. It is false until a worker run succeeds, and false again
     * after any failed run or exception.
     */
    static boolean isInitSucceeded() {
        return initSucceeded;
    }

    public static class Config {
        public static String vnBankUrl;
        public static String idBankUrl;
    }
}
