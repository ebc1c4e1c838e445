package com.dorsator.sdk;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import unnamed.TrackerBridge;

/**
 * Sends game events to AppsFlyer, Facebook, and in some cases TrackerBridge, each only when its
 * config is set.
 */
public class GBTracker {
    public final static String ORDER_AMOUNT = "amount";
    private static final BigDecimal BIG_DECIMAL_100 = new BigDecimal(100);
    private static String currentChargeProduct;
    /**
     * Keyed by transactionId and filled by chargeRequest. chargeSuccess and chargeFailed report
     * only for cached ids, and entries are never removed.
     */
    private static Map<String, Map<String, String>> orderCache = new HashMap<String, Map<String, String>>();

    public final static String ORDER_PRODUCT = "product";//product ID.

    public final static String ORDER_PAYMENT = "payment";

    public final static String ORDER_CURRENCY_TYPE = "currencyType";

    public final static String ORDER_VIRTUAL_CURRENCY_AMOUNT = "virtualCurrencyAmount";

    public final static String EVENT_CHARGE_REQUEST = "charge_request";

    public final static String EVENT_CHARGE_FAILED = "charge_failed";

    public final static String EVENT_CHARGE_SUCCESS = "charge_success";

    public final static String EVENT_CHARGE_CANCEL = "charge_cancel";

    public final static String EVENT_CHARGE_CLICK = "charge_click";

    /**
     * Holds the empty string; level() logs its own event names and does not use this constant.
     */
    public final static String EVENT_LEVEL = "";

    public final static String EVENT_TUTORIAL_COMPLETION = "tutorialCompletion";

    public final static String EVENT_CREATION = "creation";

    public final static String EVENT_UPDATE = "update";

    public final static String EVENT_RES_DOWNLOAD = "resDownload";

    public final static String EVENT_BARRIER = "barrier";

    public final static String EVENT_LOGIN  = "gb_login";

    public final static String EVENT_IN_LOGIN_WEB = "gb_in_login_web";


    public static void appsflyerEvent(Context context, String key, Map<String, Object> values) {
        if (GameBegin.appsFlyerConfig != null)
            AppsFlyerLib.getInstance().trackEvent(context, key, values);

    }


    public static void barrier(Context context) {
        SDKUtil.log("barrier");
        event(context, EVENT_BARRIER, null);
    }

    /**
     * Reports the product from the last chargeClick, or null if there was none.
     */
    public static void chargeCancel(Context context) {
        SDKUtil.log("charge cancel");
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(ORDER_PRODUCT, currentChargeProduct);
        event(context, EVENT_CHARGE_CANCEL, values);

    }

    public static void chargeClick(Context context, String skuCode) {
        SDKUtil.log("charge click");
        currentChargeProduct = skuCode;
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(ORDER_PRODUCT, currentChargeProduct);
        event(context, EVENT_CHARGE_CLICK, values);
    }

    public static void chargeFailed(Context context, String transactionId, String reason) {
        SDKUtil.log("charge failed");
        Map<String, String> orderInfo = orderCache.get(transactionId);
        if (orderInfo != null) {
            Map<String, Object> values = new HashMap<String, Object>();
            values.put(ORDER_PRODUCT, orderInfo.get(ORDER_PRODUCT));
            values.put(ORDER_AMOUNT, orderInfo.get(ORDER_AMOUNT));
            values.put(ORDER_VIRTUAL_CURRENCY_AMOUNT, orderInfo.get(ORDER_VIRTUAL_CURRENCY_AMOUNT));
            values.put("reason", reason);
            event(context, EVENT_CHARGE_FAILED, values);
        }
    }

    public static void chargeOnlySuccess(Context context, String transactionId, String product,
                                         String money, String currencyType, String coin,
                                         String paymentType) {
        SDKUtil.log("charge only success");
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("af_revenue", money);
        values.put(ORDER_PRODUCT, product);
        values.put("virtualMoney", coin);
        appsflyerEvent(context, AFInAppEventType.PURCHASE, values);
        // new BigDecimal throws NumberFormatException when money is null or not numeric. The
        // Facebook purchase is always reported in USD.
        BigDecimal fbRevenueMoney = new BigDecimal(money);
        if (GameBegin.facebookLogger != null) {
            GameBegin.facebookLogger.logPurchase(fbRevenueMoney, Currency.getInstance("USD"));
        }
    }

    public static void chargeRequest(Context context, String transactionId, String product,
                                     String money, String currencyType, String coin,
                                     String paymentType) {
        SDKUtil.log("charge request");
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("af_revenue", money);
        values.put("money", money);
        values.put(ORDER_PRODUCT, product);
        values.put("virtualMoney", coin);
        Map<String, String> orderInfo = new HashMap<String, String>();
        orderInfo.put(ORDER_PRODUCT, product);
        orderInfo.put(ORDER_AMOUNT, money);
        orderInfo.put(ORDER_CURRENCY_TYPE, currencyType);
        orderInfo.put(ORDER_VIRTUAL_CURRENCY_AMOUNT, coin);
        orderInfo.put(ORDER_PAYMENT, paymentType);
        orderCache.put(transactionId, orderInfo);

        event(context, EVENT_CHARGE_REQUEST, values);

        // The amount goes to TrackerBridge in hundredths, e.g. "4.99" becomes 499; longValue drops
        // any fraction beyond that. coin must parse as a long.
        BigDecimal tyrantdbAmount = new BigDecimal(money);
        if (GameBegin.configTyrantdb != null) {
            TrackerBridge.chargeRequest(transactionId,product,tyrantdbAmount.multiply(BIG_DECIMAL_100).longValue(),currencyType,Long.parseLong(coin),paymentType);
        }
    }

    public static void chargeSuccess(Context context, String transactionId) {
        Map<String, String> orderInfo = orderCache.get(transactionId);
        if (orderInfo != null) {

            String product = orderInfo.get(ORDER_PRODUCT);
            String amount = orderInfo.get(ORDER_AMOUNT);
            String coin = orderInfo.get(ORDER_VIRTUAL_CURRENCY_AMOUNT);
            SDKUtil.log("charge success");
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("af_revenue", amount);
            values.put(ORDER_PRODUCT, product);
            values.put("virtualMoney", coin);

            appsflyerEvent(context, AFInAppEventType.PURCHASE, values);

            // Throws if the cached amount was null or not numeric.
            BigDecimal fbRevenueMoney = new BigDecimal(amount);
            if (GameBegin.facebookLogger != null) {
                GameBegin.facebookLogger.logPurchase(fbRevenueMoney, Currency.getInstance("USD"));
            }
        }
    }

    public static void creation(Context context, String areaId, String roleId) {
        SDKUtil.log("creation");
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("roleName", areaId);
        values.put("role", roleId);
        event(context, EVENT_CREATION, values);
    }

    /**
     * AppsFlyer receives values as given; Facebook gets every value as a string, and a null value
     * is left out.
     */
    public static void event(Context context, String eventName, Map<String, Object> values) {
        SDKUtil.log("event: " + eventName);

        appsflyerEvent(context, eventName, values);
        if (GameBegin.facebookLogger != null) {
            if (values != null) {
                Bundle params = new Bundle();
                Iterator<Entry<String, Object>> iterator = values.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, Object> entry = iterator.next();
                    if (entry.getValue() != null) {
                        params.putString(entry.getKey(), entry.getValue().toString());
                    }
                }
                GameBegin.facebookLogger.logEvent(eventName, params);
            } else {
                GameBegin.facebookLogger.logEvent(eventName);
            }
        }
    }


    /**
     *  in login web view
     */
    public static void inloginWebView(){
        SDKUtil.log("inloginWebView");
        if (GameBegin.inLoginViewListener != null) {
            GameBegin.inLoginViewListener.message(true);
        }
        if (GameBegin.facebookLogger != null) {
            GameBegin.facebookLogger.logEvent(EVENT_IN_LOGIN_WEB);
        }
    }

    public static void level(Context context, int level) {
        SDKUtil.log("level");
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("af_level", level + "");
        appsflyerEvent(context, AFInAppEventType.LEVEL_ACHIEVED, values);

        if (GameBegin.facebookLogger != null) {
            GameBegin.facebookLogger.logEvent("fb_mobile_level_achieved", level);
        }

        if (GameBegin.configTyrantdb != null) {
            TrackerBridge.setLevel(level);
        }

    }

    public static void login(Context context) {
        SDKUtil.log("login");

        if (GameBegin.facebookLogger != null) {
            GameBegin.facebookLogger.logEvent(EVENT_LOGIN);
        }
    }

    public static void resDownload(Context context ) {
        Map<String, Object> values = new HashMap<String, Object>();
        // Any network that is not Wi-Fi is labelled "4G".
        String dlType = NetworkUtils.isWifi(context) ? "WiFi" : "4G";
        values.put("DLType", dlType);
        SDKUtil.log("reDownload:" + dlType);
        event(context, EVENT_RES_DOWNLOAD, values);
    }

    public static void tutorialCompletion(Context context) {

        SDKUtil.log("tutorial completion");
        appsflyerEvent(context, AFInAppEventType.TUTORIAL_COMPLETION, null);

        if (GameBegin.facebookLogger != null) {
            GameBegin.facebookLogger.logEvent(EVENT_TUTORIAL_COMPLETION);
        }
    }

    public static void update(Context context, String tag) {
        SDKUtil.log("update");
        String dlType = NetworkUtils.isWifi(context) ? "WiFi" : "4G";
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("DLType", dlType);
        values.put("updateTag", tag);
        appsflyerEvent(context, "af_update", values);

        if (GameBegin.facebookLogger != null) {
            Bundle params = new Bundle();
            params.putString("updateTag", tag);
            params.putString("DLType", dlType);
            GameBegin.facebookLogger.logEvent(EVENT_UPDATE, params);
        }
    }
}
