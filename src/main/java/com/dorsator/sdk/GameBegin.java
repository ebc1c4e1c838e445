/*
 * Connects a host game's activity to the SDK's web dialogs, account login, payment, sharing,
 * analytics and attribution services, keeping nearly all of its state in static fields.
 * getInstance or getNewInstance runs the constructor, which stores the Context, runs the one-time
 * initInstance setup, shows the prepare web view on first start, starts the Facebook SDK and then
 * fetches remote config on a background thread. initGBConfig fills the config-driven statics
 * (margins, login mode, payment switches, trackers) when that reply arrives. Network work runs on
 * short-lived threads, which return login, logout and attribution results through gbHandler
 * messages 1, 2 and 3. The host must forward its lifecycle, permission and activity-result
 * callbacks, and getInstance or resetContext must supply the static context before other calls
 * run.
 */
package com.dorsator.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.dorsator.sdk.emailobj.GBEmailObj;
import com.dorsator.sdk.floatview.FloatUtil;
import com.dorsator.sdk.floatview.FloatView;
import com.dorsator.sdk.jsonobj.JsonResolver;
import com.dorsator.sdk.jsonobj.Model.GBUserObj;
import com.dorsator.sdk.jsonobj.accountobj.AutoLoginData;
import com.dorsator.sdk.jsonobj.accountobj.AutoLoginObj;
import com.dorsator.sdk.jsonobj.accountobj.GoogleGameLoginObj;
import com.dorsator.sdk.jsonobj.accountobj.TokenCheckingObj;
import com.dorsator.sdk.jsonobj.floatobj.FloatConfigObj;
import com.dorsator.sdk.jsonobj.floatobj.FloatMenuItemObj;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigAdWords;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigAppsFlyer;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigData;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigFacebook;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigFortumo;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigGA;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigObj;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigTyrantdb;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigWechat;
import com.dorsator.sdk.login.FacebookLogin;
import com.dorsator.sdk.login.GoogleApi;
import com.dorsator.sdk.login.GoogleLoginListener;
import com.dorsator.sdk.pay.fortumo.FortumoActivity;
import com.dorsator.sdk.share.FacebookShare;
import com.dorsator.sdk.ui.ExitDialog;
import com.dorsator.sdk.ui.ExitDialogListener;
import com.dorsator.sdk.ui.GBGoogleReViewDialog;
import com.dorsator.sdk.utils.lang.GBChangeLanguageHelper;
import com.dorsator.sdk.webdialog.AccountDialog;
import com.dorsator.sdk.webdialog.ChargeDialog;
import com.dorsator.sdk.webdialog.ChargeDialogListener;
import com.dorsator.sdk.webdialog.FloatDialog;
import com.dorsator.sdk.webdialog.GBAccount;
import com.dorsator.sdk.webdialog.GBBase;
import com.dorsator.sdk.webdialog.GBCharge;
import com.dorsator.sdk.webdialog.GBFloat;
import com.dorsator.sdk.webdialog.GoogleWallet;
import com.dorsator.sdk.webdialog.JsCallback;
import com.dorsator.sdk.webdialog.PrivacyDialog;
import com.dorsator.sdk.webdialog.TaskExecutor;
import com.dorsator.sdk.webdialog.WebViewDialog;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TrackerBridge;

/**
 * The single instance in mInstance carries the instance API (login, charge, logout, Google Play
 * Games calls), while everything else is static. Many static members read context, which only the
 * constructor and resetContext set, so they need one of those to have run first.
 */
public class GameBegin {
    public static final String EXIST = "game_exist";
    /**
     * gameType values; GAME_TYPE_SINGLE makes login use silentLogin and never show the account
     * dialog.
     */
    public static final int GAME_TYPE_NET = 0;
    public static final int GAME_TYPE_SINGLE = 1;
    /**
     * openWebview(int) maps these to float-menu keys: 1 is "customer", 2 is "bulletin" and 3 is
     * "user".
     */
    public static final int WEBVIEW_TYPE_BULLETIN = 2;
    public static final int WEBVIEW_TYPE_CUSTOMER = 1;
    public static final int WEBVIEW_TYPE_USER = 3;
    /**
     * Set only when the remote config carries a non-empty wechat appId; otherwise it stays null.
     */
    public static String WXAppId = null;
    public static GBListener afterFBLikeListener = null;
    /**
     * Set by login(). Message 1 only acts when this is non-null, so a login finished with no
     * listener also skips the login tracking, the email check and the isLoginOpen reset.
     */
    public static GBListener afterLoginListener = null;
    public static GBListener afterLogoutListener = null;
    public static GBConfigAppsFlyer appsFlyerConfig = null;
    public static String base64GPKey = null;
    /**
     * Latest pay dialog; every charge call replaces it, and onDestroy/onResume store and restore
     * it.
     */
    public static ChargeDialog chargeDialog = null;
    public static ChargeDialogListener chargeDialogListener = null;
    public static GBConfigTyrantdb configTyrantdb = null;
    /**
     * Shared Context for the static helpers. Several paths cast it to Activity (appsflyer,
     * TyrantDB init, uploads), so it has to be an Activity.
     */
    public static Context context = null;
    public static String deviceId = null;
    private static ExitDialog exitDialog = null;
    public static AppEventsLogger facebookLogger = null;
    public static FloatConfigObj floatConfigObj = null;
    public static WebViewDialog floatDialog = null;
    public static FloatView floatView = null;
    private static FloatView floatViewStorer = null;
    /**
     * Both Fortumo values are written only when the config has a non-empty serviceId and a
     * non-empty inAppSecret.
     */
    public static String fortumoInAppSecret = null;
    public static String fortumoServiceId = null;
    public static String gameId = null;
    public static String gameLang = "";
    public static int gameType = 0;
    /**
     * Stays "0" if the package info lookup in initInstance fails.
     */
    public static String gameVersion = "0";
    private static GBConfigFacebook gbConfigFacebook = null;
    /**
     * From remote config; when true, login goes through silentLogin instead of the account dialog.
     */
    public static boolean autoRegister = false;
    /**
     * Defaults to true until config arrives; a value stored under PREFERENCES_HIDE_PAY_PAGE takes
     * priority over the config's value.
     */
    public static boolean hidePayPage = true;
    public static boolean isHorizontal = false;
    /**
     * Blocks a second login dialog: set when the dialog is shown and cleared when message 1 is
     * handled.
     */
    public static boolean isLoginOpen = false;
    /**
     * Cleared by login, logout and setLogoutListener; emailState sets it only when the server
     * reports status "1".
     */
    public static boolean isBindEmail = false;
    public static boolean checkFortumo = false;
    public static GBListener inLoginViewListener = null;
    /**
     * Static, so initInstance does its work once per process, even when getNewInstance builds
     * another instance.
     */
    private static boolean isInitInstance = false;
    /**
     * Cleared by getNewInstance, so only the first instance shows the prepare web view.
     */
    private static boolean isFirstInit = true;
    public static AccountDialog loginDialog = null;
    private static GameBegin mInstance = null;
    public static String packageName = null;
    public static String sdkSecret = null;
    public static String serverId = "0";
    public static Tracker tracker = null;
    public static WebViewDialog webViewDialog = null;
    /**
     * Margins from the config's view block, passed to the login and charge dialogs; null until the
     * config reply has been handled.
     */
    public static ArrayList<String> webViewMargin = null;
    // what: 1 = login finished, 2 = logout finished, 3 = AppsFlyer config received
    private static Handler gbHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (afterLoginListener != null) {
                        LoginUser user = (LoginUser) msg.obj;
                        // Tracks the login, tells the game, then starts the background email
                        // check, and only then allows the login dialog to open again.
                        GBTracker.login(context.getApplicationContext());
                        afterLoginListener.afterLogin(user.uid, user.username, user.token);
                        emailState();
                        isLoginOpen = false;
                    }
                    break;
                case 2:
                    if (afterLogoutListener != null) {
                        afterLogoutListener.afterLogout();
                    }
                    break;
                case 3:
                    // Sent from initGBConfig on the config thread; AppsFlyer is started only when
                    // devKey is non-null and non-empty.
                    appsFlyerConfig = (GBConfigAppsFlyer) msg.obj;
                    if (appsFlyerConfig.devKey != null && !appsFlyerConfig.devKey.isEmpty()) {
                        appsflyer(appsFlyerConfig.devKey);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Each flag records that onDestroy stored its dialog, so a dialog is stored once and onResume
     * restores it only if it was stored.
     */
    private static boolean loginDialogIsStore = false;
    private static boolean chargeDialogIsStore = false;
    private static boolean floatDialogIsStore = false;

    /**
     * context is assigned first because initInstance and prepareWeb read the static field, not ct.
     * Facebook debug settings must come before sdkInitialize. getGBConfig runs last and only
     * starts threads, so config-driven fields are still at their defaults when this returns.
     */
    private GameBegin(Context ct, String app_id, String app_secret, int game_type, String lang, boolean is_debug, boolean forceDebug) {
        context = ct;
        initInstance(ct, app_id, app_secret, game_type, lang, is_debug, forceDebug);
        prepareWeb();
        FacebookSdk.setIsDebugEnabled(SDKUtil.IS_DEBUG);
        if (SDKUtil.IS_DEBUG) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        facebookLogger = AppEventsLogger.newLogger(context);
        getGBConfig();
    }

    /**
     * The conversion listener only logs attribution data. The channel property is set from
     * SDKUtil.market, which initInstance fills, unless the market is "GooglePlay". Tracking starts
     * with the Application taken from context cast to Activity.
     */
    private static void appsflyer(String devKey) {
        AppsFlyerProperties.getInstance().enableLogOutput(SDKUtil.IS_DEBUG);
        AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    SDKUtil.log("app open attribution", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    SDKUtil.log("attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                SDKUtil.log("AppsFlyerTest", "error getting conversion data: " + errorMessage);
            }
        });
        if (!SDKUtil.market.equals("GooglePlay")) {
            AppsFlyerProperties.getInstance().set("channel", SDKUtil.market);
        }
        AppsFlyerLib.getInstance().startTracking(((Activity) context).getApplication(), devKey);
    }

    public static void cleanUpContext(Context ct) {
        FloatView.remove(ct);
    }

    /**
     * Before API 19, or for any authority other than media documents, the _data column is read
     * from the URI itself. Otherwise the second path segment has the form "type:id", for example
     * "image:42", which queries MediaStore images with _id=42. Any other type returns "", and a
     * path that is not "document/…" throws IllegalArgumentException.
     */
    private static String convertUriToPath(Uri uri) {
        if (Build.VERSION.SDK_INT < 19 || !"com.android.providers.media.documents".equals(uri.getAuthority())) {
            return getDataColumn(context, uri, null, null);
        }
        List<String> segmentsDir = uri.getPathSegments();
        if (segmentsDir.size() < 2) {
            throw new IllegalArgumentException("Not a document: " + uri);
        } else if (!"document".equals(segmentsDir.get(0))) {
            throw new IllegalArgumentException("Not a document: " + uri);
        } else {
            String[] split = segmentsDir.get(1).split(":");
            if ("image".equalsIgnoreCase(split[0])) {
                String[] selectionArgs = {split[1]};
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", selectionArgs);
            }
            return "";
        }
    }

    /**
     * Reads the stored uid and asks the server on a new thread. isBindEmail only ever becomes true
     * here and is never set back to false; request or parse failures are just printed.
     */
    public static void emailState() {
        int uid = SDKUtil.getUserData(context).uid;
        final Map<String, String> parameterMap = new HashMap();
        parameterMap.put("uid", "" + uid);
        new Thread(new Runnable() {
            public void run() {
                String getParameter = URLConnectionHelper.makeUrlParam(parameterMap);
                try {
                    GBEmailObj emailObj = JsonResolver.fromJson(URLConnectionHelper.get(SDKUtil.URL_IS_BIND_EMAIL, getParameter), GBEmailObj.class);
                    if (emailObj != null && emailObj.data != null && emailObj.data.emailStatus != null && emailObj.data.emailStatus.equals("1")) {
                        GameBegin.isBindEmail = true;
                    }
                    SDKUtil.log("isBindEmail = " + GameBegin.isBindEmail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns null when the query gives no cursor or no rows. The cursor is always closed in
     * finally, and getColumnIndexOrThrow throws if the provider has no _data column.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns "" until a config with a facebook block has been handled.
     */
    public static String getFBFansPage() {
        if (gbConfigFacebook == null) {
            return "";
        }
        return gbConfigFacebook.fansPage;
    }

    /**
     * Starts two independent threads: the config GET, whose result goes to initGBConfig, and
     * FloatConfigThread for the float menu. A null parse result or any exception leaves every
     * config-driven field at its default.
     */
    private static void getGBConfig() {
        new Thread(new Runnable() {
            public void run() {
                String getParameter = URLConnectionHelper.makeUrlParam(new HashMap());
                SDKUtil.log("get config start");
                try {
                    String json = URLConnectionHelper.get(SDKUtil.URL_GB_CONFIG, getParameter);
                    SDKUtil.log("get config done.json: " + json);
                    GBConfigObj gbConfigObj = JsonResolver.fromJson(json, GBConfigObj.class);
                    SDKUtil.log("Json to obj done.");
                    if (gbConfigObj != null) {
                        GameBegin.initGBConfig(gbConfigObj.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        new FloatUtil.FloatConfigThread(context).start();
    }

    /**
     * Builds the instance only on the first call, so later arguments are ignored. Every call still
     * sends a LAUNCH stat.
     */
    public static GameBegin getInstance(Context ct, String app_id, String app_secret, int game_type, String lang, boolean is_debug, boolean forceDebug) {
        if (mInstance == null) {
            mInstance = new GameBegin(ct, app_id, app_secret, game_type, lang, is_debug, forceDebug);
        }
        stats(ct, SDKStats.LAUNCH, null, null);
        return mInstance;
    }

    /**
     * Uses game type 0, which is GAME_TYPE_NET.
     */
    public static GameBegin getInstance(Context ct, String app_id, String app_secret, String lang, boolean is_debug, boolean forceDebug) {
        return getInstance(ct, app_id, app_secret, 0, lang, is_debug, forceDebug);
    }

    /**
     * Always replaces mInstance and skips the prepare web view. initInstance returns early on this
     * path because isInitInstance is already true, so gameId, sdkSecret and the other identity
     * fields keep their first values.
     */
    public static GameBegin getNewInstance(Context ct, String app_id, String app_secret, int game_type, String lang, boolean is_debug, boolean forceDebug) {
        isFirstInit = false;
        mInstance = new GameBegin(ct, app_id, app_secret, game_type, lang, is_debug, forceDebug);
        stats(ct, SDKStats.LAUNCH, null, null);
        return mInstance;
    }

    public static GameBegin getmInstance() {
        return mInstance;
    }

    /**
     * Posts the Google Play Games identity. When the reply has data, it saves the user, sets the
     * Pauth cookie for the web views and posts message 1. Any failure, including an unparseable
     * reply, is only printed, and the login listener is not called.
     */
    private void googleGameLogin(Map<String, String> parameterMap) {
        final String getParameter = URLConnectionHelper.makeUrlParam(parameterMap);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String json = URLConnectionHelper.post(SDKUtil.URL_LOGIN_GOOGLE_GAME, getParameter);
                    SDKUtil.log("google games login:" + json);
                    GoogleGameLoginObj googleGameLoginObj = JsonResolver.fromJson(json, GoogleGameLoginObj.class);
                    if (googleGameLoginObj.data != null) {
                        SDKUtil.saveUser(GameBegin.context, googleGameLoginObj.data.uid, googleGameLoginObj.data.username, googleGameLoginObj.data.token);
                        List<String> cookies = new ArrayList();
                        cookies.add("Pauth=" + googleGameLoginObj.data.cookie);
                        URLConnectionHelper.syncWebCookie(GameBegin.context, SDKUtil.URL_LOGIN_GOOGLE_GAME, cookies);
                        Message msg = GameBegin.gbHandler.obtainMessage(1, new LoginUser(googleGameLoginObj.data.uid, googleGameLoginObj.data.username, googleGameLoginObj.data.token));
                        GameBegin.gbHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the dialog on the current context; showExitDialog does nothing until this has been
     * called.
     */
    public static void initExitDialog(String title, String message, String positiveText, ExitDialogListener positiveListener, String negativeText, ExitDialogListener negativeListener) {
        exitDialog = new ExitDialog(context);
        exitDialog.setTitle(title).setMessage(message).setPositiveText(positiveText, positiveListener).setNegativeText(negativeText, negativeListener);
    }

    /**
     * Runs on the config thread. A null data block changes nothing.
     */
    private static void initGBConfig(GBConfigData data) {
        if (data != null) {
            // Saves the server debug flag; initInstance reads "printLog" on the next start to set
            // IS_DEBUG.
            SDKUtil.saveDataBoolean(context, "printLog", data.debug);
            autoRegister = data.autoRegister;
            if (SDKUtil.containsDataBoolean(context,SDKUtil.PREFERENCES_HIDE_PAY_PAGE)){
               hidePayPage = SDKUtil.getDataBoolean(context,SDKUtil.PREFERENCES_HIDE_PAY_PAGE, true);
            }else {
                hidePayPage = data.hidePayPage;
            }
            isHorizontal = data.isHorizontal;

            if (data.view != null) {
                if (data.view.margin != null) {
                    webViewMargin = data.view.margin;
                }
            }

            if (data.facebook != null) {
                gbConfigFacebook = data.facebook;
            }
            if (data.google != null) {
                base64GPKey = data.google.base64;
                SDKUtil.log(base64GPKey);
            }
            if (data.AdWords != null) {
                GBConfigAdWords adWords = data.AdWords;
                // Reports the AdWords conversion once, when the config arrives.
                AdWordsConversionReporter.reportWithConversionId(context, adWords.conversionId, adWords.label, adWords.value, adWords.isRepeatable);
            }
            if (data.GA != null) {
                GBConfigGA ga = data.GA;
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                if (SDKUtil.IS_DEBUG) {
                    analytics.getLogger().setLogLevel(0);
                }
                // A sessionTimeout of 0 in config becomes 300 seconds; an empty or null screenName
                // becomes a fixed fallback label.
                int sessionTimeout = ga.sessionTimeout == 0 ? 300 : ga.sessionTimeout;
                String screenName = (ga.screenName == null || ga.screenName.equals("")) ? "未设置的Screen" : ga.screenName;
                boolean enableAdCollection = ga.enableAdCollection;
                tracker = analytics.newTracker(ga.trackingId);
                tracker.enableAdvertisingIdCollection(enableAdCollection);
                tracker.enableAutoActivityTracking(true);
                tracker.enableExceptionReporting(true);
                tracker.setSessionTimeout(sessionTimeout);
                tracker.setScreenName(screenName);
                HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
                // Campaign parameters are applied to the first screen hit only when campaignData
                // is non-empty.
                if (!(ga.campaignData == null || ga.campaignData.equals(""))) {
                    builder.setCampaignParamsFromUrl(ga.campaignData);
                }
                tracker.send(builder.build());
            }
            if (data.fortumo == null) {
                checkFortumo = false;
            } else {
                GBConfigFortumo fortumo = data.fortumo;
                // For example, serviceId "" sets checkFortumo false and leaves any earlier
                // fortumoServiceId and fortumoInAppSecret untouched.
                if (fortumo.serviceId == null || fortumo.serviceId.equals("") || fortumo.inAppSecret == null || fortumo.inAppSecret.equals("")) {
                    checkFortumo = false;
                } else {
                    fortumoServiceId = fortumo.serviceId;
                    fortumoInAppSecret = fortumo.inAppSecret;
                    checkFortumo = true;
                }
                // The log shows only whether the secret is present, masked as "***".
                SDKUtil.log("checkFortumo: " + checkFortumo + " | serviceId：" + fortumo.serviceId + " | inAppS：" + (fortumo.inAppSecret == null ? "null" : "***"));
            }
            if (data.wechat != null) {
                GBConfigWechat wechat = data.wechat;
                if (!(wechat.appId == null || wechat.appId.equals(""))) {
                    WXAppId = wechat.appId;
                }
            }
            if (data.appsFlyer != null) {
                // AppsFlyer setup is handed to gbHandler instead of being run on this worker
                // thread.
                Message msg = gbHandler.obtainMessage(3, data.appsFlyer);
                gbHandler.sendMessage(msg);
            }
            if (data.tyrantdb != null) {
                configTyrantdb = data.tyrantdb;
                // TrackerBridge is initialised here, which casts context to Activity; onResume and
                // onStop only call it once configTyrantdb is set.
                TrackerBridge.init((Activity) context, configTyrantdb.appId, configTyrantdb.channel, "", false);
            }
        }
    }

    /**
     * Runs its body only the first time it is called; every later call returns without doing
     * anything.
     */
    public static void initInstance(Context ct, String app_id, String app_secret, int game_type, String lang, boolean is_debug, boolean forceDebug) {
        if (!isInitInstance) {
            gameId = app_id;
            sdkSecret = app_secret;
            gameLang = lang;
            deviceId = SDKUtil.getDevId(ct);
            gameType = game_type;
            try {
                // On NameNotFoundException, gameVersion stays "0" and packageName stays null.
                gameVersion = ct.getPackageManager().getPackageInfo(ct.getPackageName(), 0).versionName;
                packageName = ct.getPackageName();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (is_debug) {
                SDKUtil.setDebug();
            }
            // Reads the static context, which the constructor set to ct just before. Logging is on
            // if the previous run's config saved printLog true, or if forceDebug is set.
            SDKUtil.IS_DEBUG = SDKUtil.getDataBoolean(context, "printLog", false) || forceDebug;
            SDKUtil.saveUserGame(ct, app_id, app_secret);
            SDKUtil.market = SDKUtil.detectChannel(ct);
            SDKUtil.initBaseUrl(ct);
            // Marked done before the language helper runs, so a failure there does not rerun this
            // setup.
            isInitInstance = true;
            GBChangeLanguageHelper.init(ct);
            GBChangeLanguageHelper.changeLanguage(lang);
        }
    }

    /**
     * Only logs: for a VIEW intent with data, it logs the URI and the text after the last "/" in
     * its path.
     */
    private static void intentHandler(Context ct) {
        Intent intent = ((Activity) ct).getIntent();
        String action = intent.getAction();
        SDKUtil.log("deep link", action);
        if ("android.intent.action.VIEW".equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                SDKUtil.log("deep link", uri.toString());
                String path = uri.getPath();
                SDKUtil.log("deep link", path.substring(path.lastIndexOf("/") + 1));
            }
        }
    }

    /**
     * Hands the same result to each consumer in turn, then handles the Facebook Like dialog result
     * itself.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKUtil.log(context.toString() + " onActivityResult");
        GoogleWallet.onActivityResult(requestCode, resultCode, data);
        uploadOnActivityResult(requestCode, resultCode, data);
        FacebookLogin.onActivityResult(requestCode, resultCode, data);
        FacebookShare.onActivityResult(requestCode, resultCode, data);
        SDKInviter.onActivityResult(requestCode, resultCode, data);
        GoogleApi.onActivityResult(requestCode,resultCode,data);
        // When extras exist, the result is always reported as a LIKE stat. Missing RESULT_ARGS
        // sends the listener "unknow"/"cancel", and isLike stays "0".
        if (data != null && "com.facebook.platform.action.request.LIKE_DIALOG".equals(data.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION"))) {
            String isLike = "0";
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bundle results = extras.getBundle("com.facebook.platform.protocol.RESULT_ARGS");
                String unLikeOrCancel;
                if (results != null) {
                    boolean isLiked = results.getBoolean("object_is_liked");
                    results.getInt("didComplete");
                    results.getInt("like_count");
                    results.getString("like_count_string");
                    results.getString("social_sentence");
                    unLikeOrCancel = results.getString("completionGesture");
                    SDKUtil.log(results.toString());
                    if (afterFBLikeListener != null) {
                        afterFBLikeListener.afterFBLike(isLiked ? "liked" : "unliked", unLikeOrCancel);
                    }
                    // The stat sends "1" or "0" from object_is_liked, with a fixed userGesture
                    // value.
                    isLike = isLiked ? "1" : "0";
                } else if (afterFBLikeListener != null) {
                    afterFBLikeListener.afterFBLike("unknow", "cancel");
                }
                Map<String, String> parameterMap = new HashMap();
                parameterMap.put("isLike", isLike);
                parameterMap.put("userGesture", "cancel");
                stats(context, SDKStats.LIKE, parameterMap, null);
            }
        }
        // A successful Fortumo result is only logged here.
        if (requestCode == SDKUtil.ACTION_FORTUMO && resultCode == Activity.RESULT_OK) {
            SDKUtil.log("main onActivity fortumo success");
        }
    }

    /**
     * Sends the EXIT stat and stores the float view and each open dialog, each only once because
     * of its IsStore flag. An opened web view is removed from the window and dropped, since there
     * is nothing to restore it. Finally it disconnects the Google client and dismisses the
     * updater.
     */
    public static void onDestroy(Context ct) {
        SDKUtil.log(ct.toString() + " onDestroy");
        stats(ct, SDKStats.EXIT, null, null);
        floatViewStorer = FloatView.store(ct);
        if (!(loginDialog == null || loginDialogIsStore)) {
            loginDialog.store(false);
            loginDialogIsStore = true;
        }
        if (!(chargeDialog == null || chargeDialogIsStore)) {
            chargeDialog.store(false);
            chargeDialogIsStore = true;
        }
        if (!(floatDialog == null || floatDialogIsStore)) {
            floatDialog.store(false);
            floatDialogIsStore = true;
        }
        if (!(webViewDialog == null || !webViewDialog.isOpened)) {
            WindowManager wm = FloatUtil.getWindowManager(webViewDialog.getContext());
            wm.removeViewImmediate(webViewDialog);
            webViewDialog = null;
        }
        GoogleApi.disconnect();
        SDKUpdater.dismiss();
    }

    /**
     * Pauses Facebook app event tracking; onResume turns it back on.
     */
    public static void onPause(Context ct) {
        SDKUtil.log(ct.toString() + " onPause");
        AppEventsLogger.deactivateApp(ct);
    }

    public static void onReStart() {
    }

    /**
     * Forwards the result to TrackerBridge, then to the pay flows through grant.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TrackerBridge.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Before the SDK starts no pay flow waits for a grant.
        if (mInstance != null) {
            mInstance.grant(context, requestCode, permissions, grantResults);
        }
    }

    /**
     * Undoes onDestroy: it restores the float view and every dialog whose IsStore flag is set,
     * then clears the flags so the next onDestroy can store them again.
     */
    public static void onResume(Context ct) {
        SDKUtil.log(ct.toString() + " onResume, isDestroy: " + ((Activity) ct).isFinishing());
        FloatView.restore(ct);
        floatViewStorer = null;
        if (!(loginDialog == null || !loginDialogIsStore)) {
            loginDialog.restore(true);
            loginDialogIsStore = false;
        }
        if (!(chargeDialog == null || !chargeDialogIsStore)) {
            chargeDialog.restore(true);
            chargeDialogIsStore = false;
        }
        if (!(floatDialog == null || !floatDialogIsStore)) {
            floatDialog.restore(true);
            floatDialogIsStore = false;
        }
        if (ct != null) {
            AppEventsLogger.activateApp(ct);
        }
        // TrackerBridge lifecycle calls are made only after the config carried a tyrantdb block.
        if (configTyrantdb != null) {
            TrackerBridge.onResume((Activity) ct);
        }
    }

    /**
     * Sends WAKE_UP only once an instance exists, because getInstance sends LAUNCH itself; then
     * logs any deep link.
     */
    public static void onStart(Context ct) {
        SDKUtil.log(ct.toString() + " onStart");
        if (mInstance != null) {
            stats(ct, SDKStats.WAKE_UP, null, null);
        }
        intentHandler(ct);
    }

    /**
     * Sends HANG_UP, and passes the stop to TrackerBridge when TyrantDB is configured.
     */
    public static void onStop(Context ct) {
        SDKUtil.log(ct.toString() + " onStop");
        stats(ct, SDKStats.HANG_UP, null, null);
        if (configTyrantdb != null) {
            TrackerBridge.onStop((Activity) ct);
        }
    }

    /**
     * Only for the first instance: opens the prepare URL in a WebViewDialog bridged to GBBase. The
     * dialog is kept in webViewDialog so onDestroy can remove it.
     */
    private static void prepareWeb() {
        if (isFirstInit) {
            Map<String, String> parameterMap = new HashMap();
            String url = SDKUtil.URL_PREPARE + "?" + URLConnectionHelper.makeUrlParam(parameterMap);
            webViewDialog = new WebViewDialog(context, url, "GBSDK", GBBase.class);
            webViewDialog.setRunBackground(false);
            webViewDialog.show();
        }
    }

    /**
     * Defaults isForce to true.
     */
    public static void privacyPolicy(Activity mActivity, GBListener listener) {
        privacyPolicy(mActivity, true, listener);
    }

    /**
     * The dialog reports the user's choice through listener.
     */
    public static void privacyPolicy(Activity mActivity, boolean isForce, GBListener listener) {
        // The app's first screen: from here on every request goes to the address setting.
        SDKUtil.initBaseUrl(mActivity);
        new PrivacyDialog(mActivity, isForce, listener);
    }

    /**
     * Call this when the host activity changes. The log reads the old context, so one must already
     * be set.
     */
    public static void resetContext(Context ct) {
        SDKUtil.log("reset context: " + context.toString() + " => " + ct.toString());
        context = ct;
        SDKUtil.resetFullScreen();
    }

    public static void setAfterFBLikeListener(GBListener p_afterFBLikeListener) {
        afterFBLikeListener = p_afterFBLikeListener;
    }

    /**
     * Sets the site_lang cookie on the login URL so web pages match, then switches native strings
     * through GBChangeLanguageHelper.
     */
    public static void setLanguage(String lang) {
        SDKUtil.log("set language: " + lang);
        gameLang = lang;
        List<String> cookies = new ArrayList();
        cookies.add("site_lang=" + lang);
        URLConnectionHelper.syncWebCookie(context, SDKUtil.URL_LOGIN, cookies);
        GBChangeLanguageHelper.changeLanguage(lang);
    }

    public static void showExitDialog() {
        if (exitDialog != null) {
            exitDialog.show();
        }
    }

    /**
     * Calls the auto-login endpoint on a new thread. On status true it saves the user and posts
     * message 1; on any other reply, or an exception, nothing is sent, so the login listener is
     * never called.
     */
    private void silentLogin(String loginParamStr) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    AutoLoginObj autoLoginObj = JsonResolver.fromJson(URLConnectionHelper.get(SDKUtil.URL_LOGIN_AUTO, loginParamStr, true, GameBegin.context), AutoLoginObj.class);
                    boolean isAutoLogin = autoLoginObj != null && autoLoginObj.status;
                    if (isAutoLogin) {
                        AutoLoginData autoLoginData = autoLoginObj.data;
                        SDKUtil.saveUser(GameBegin.context, autoLoginData.uid, autoLoginData.username, autoLoginData.token);
                        Message msg = GameBegin.gbHandler.obtainMessage(1, new LoginUser(autoLoginData.uid, autoLoginData.username, autoLoginData.token));
                        GameBegin.gbHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Caller parameters are copied first, then action and uid, so those two override keys of the
     * same name. A "serverId" entry also updates the static serverId that charge sends. For
     * example {serverId:"7", roleLevel:"10"} sets serverId to "7". The listener runs on the worker
     * thread and only when the GET succeeds.
     */
    public static void stats(Context ct, String action, Map<String, String> parameters, GBListener listener) {
        int uid = SDKUtil.getUserData(ct).uid;
        final Map<String, String> parameterMap = new HashMap();
        if (parameters != null && parameters.size() > 0) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                parameterMap.put(key, value);
                if (key.equals("serverId")) {
                    serverId = value;
                }
            }
        }
        parameterMap.put("action", action);
        parameterMap.put("uid", "" + uid);
        new Thread(new Runnable() {
            public void run() {
                String getParameter = URLConnectionHelper.makeUrlParam(parameterMap);
                try {
                    String responseLog = URLConnectionHelper.get(SDKUtil.URL_STATUS, getParameter);
                    if (listener != null) {
                        listener.afterStats(responseLog);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Handles only ACTION_UPLOAD. The extension and MIME type come from the resolved path, so
     * ".../a.jpg" gives "jpg" and then "image/jpeg". The upload uses GBFloat.uploadParamMap.
     */
    private static void uploadOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SDKUtil.ACTION_UPLOAD) {
            // On cancel or missing data, the pending JS callback is cleared so a later upload does
            // not reuse it.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                String path = convertUriToPath(data.getData());
                MimeTypeMap map = MimeTypeMap.getSingleton();
                String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                String mime = map.getMimeTypeFromExtension(extension);
                new UploadFileTask((Activity) context, new UploadFileListener() {
                    @Override
                    public String afterUpload(final String status, final String msg) {
                        // The JS callback runs on the UI thread after 50 ms. It is cleared after
                        // use, or after a JsCallbackException, so it fires at most once.
                        if (GBFloat.uploadCallback != null) {
                            TaskExecutor.scheduleTaskOnUiThread(50L, new Runnable() {
                                public void run() {
                                    try {
                                        GBFloat.uploadCallback.apply(status, msg);
                                        GBFloat.uploadCallback = null;
                                    } catch (JsCallback.JsCallbackException e) {
                                        GBFloat.uploadCallback = null;
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        return null;
                    }
                }, GBFloat.uploadParamMap).execute(new String[]{path, mime, SDKUtil.URL_UPLOAD, "upload"});
            } else {
                GBFloat.uploadCallback = null;
            }
        }
    }

    /**
     * Same as the four-argument charge with no dialog listener.
     */
    public void charge(String productId, int productAmount, String callback) {
        charge(productId, productAmount, callback, null);
    }

    /**
     * Opens a new pay web view for the current uid, using the last serverId seen by stats ("0" if
     * none). It also replaces the static chargeDialog and chargeDialogListener, then tracks the
     * charge click for productId.
     */
    public void charge(String productId, int productAmount, String callback, ChargeDialogListener listener) {
        chargeDialogListener = listener;
        Map<String, String> parameterMap = new HashMap();
        parameterMap.put("uid", "" + SDKUtil.getUserData(context).uid);
        parameterMap.put("serverId", serverId);
        parameterMap.put("productId", productId);
        parameterMap.put("quantity", "" + productAmount);
        parameterMap.put("callback", callback);
        String getParameter = URLConnectionHelper.makeUrlParam(parameterMap);
        String url = SDKUtil.URL_PAY_PAGE + "?" + getParameter;
        chargeDialog = new ChargeDialog(context, url, "GBSDK", GBCharge.class, webViewMargin, listener);
        chargeDialog.show();
        GBTracker.chargeClick(context, productId);
    }

    public void checkUpdate(Context mActivity, GBListener listener) {
        SDKUpdater.check(mActivity, listener);
    }

    public void floatMenuOff() {
        FloatView.remove(context);
    }

    /**
     * Does nothing if a float view already exists for context; otherwise the config thread builds
     * one at x, y.
     */
    public void floatMenuOn(int x, int y) {
        if (FloatView.getSingle(context) == null) {
            new FloatUtil.FloatConfigThread(context, x, y).start();
        }
    }

    /**
     * Falls back to the static context when ct is null. The store URL is built from ct's package
     * name and opened through the static context.
     */
    public void goGooglePlay(Context ct) {
        if (ct == null) {
            ct = context;
        }

        String packageName = ct.getPackageName();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
        context.startActivity(intent);
    }

    /**
     * This and the following Google methods pass straight to GoogleApi, which owns the Play Games
     * client.
     */
    public void googleIncrementAchievement(String achievementId, int numSteps) {
        GoogleApi.incrementAchievement(achievementId, numSteps);
    }

    public boolean isGoogleGameServicesConnected() {
       return GoogleApi.isGoogleGameServicesConnected();
    }

    public void googleShowAchievements(Activity activity){
        SDKUtil.log("Google is connected: " + isGoogleGameServicesConnected());
        GoogleApi.showAchievements(activity);
    }

    public void googleShowLeaderboard(Activity activity, String id){
        GoogleApi.showLeaderboard(activity,id);
    }

    public void googleSubmitScore(String id, long score){
        GoogleApi.submitScore(id,score);
    }

    /**
     * Sign-in results are only logged, and no SDK login is started here (unlike the playerId path
     * in login).
     */
    public void googleSignIn(Activity ct){
        GoogleApi.googlePlayGameServicesLogin(ct, new GoogleLoginListener() {
            @Override
            public void failed(ConnectionResult status) {
                SDKUtil.log(status.getErrorCode() + ":" + status.getErrorMessage());
            }

            @Override
            public void success(GoogleSignInResult result) {
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    SDKUtil.log("GameBegin.class Google SignIn Success. Id:" +
                            acct.getId() + ",email:" + acct.getEmail() + ",name:" + acct.getDisplayName());
                    Player player = Games.Players.getCurrentPlayer(GoogleApi.googleApiClient);
                    if (player != null) {
                        SDKUtil.log("GameBegin.class Google Play Game Services Connected. {uid:'"+player.getPlayerId()+"',username:'"+player.getDisplayName()+"'}");
                    }
                } else {
                    SDKUtil.log("GameBegin.class Google SignIn Failed. Status:" + result.getStatus());
                }
            }
        });
    }

    public void googleSignOut(){
        GoogleApi.signOut();
    }

    public void googleUnlockAchievement(String achievementId){
        GoogleApi.unlockAchievement(achievementId);
    }

    /**
     * The charge web flow always gets the result; Fortumo gets it only while its activity instance
     * exists.
     */
    public void grant(Context context, int requestCode, String[] permissions, int[] grantResults) {
        GBCharge.permissionGrant(context, requestCode, permissions, grantResults);
        if (FortumoActivity.getInstance() != null) {
            FortumoActivity.getInstance().permissionGrant(context, requestCode, permissions, grantResults);
        }
    }

    public void inLoginView(GBListener inlistener) {
        inLoginViewListener = inlistener;
    }

    /**
     * Takes the app link and preview image from the Facebook config, so that config must have
     * arrived first.
     */
    public void invite(Context activity, GBListener listener) {
        invite(activity, gbConfigFacebook.appLinkUrl, gbConfigFacebook.previewImageUrl, listener);
    }

    public void invite(Context activity, String appLinkUrl, String previewImageUrl, GBListener listener) {
        SDKInviter.nativeInvite(activity, appLinkUrl, previewImageUrl, listener);
    }

    /**
     * Resets isBindEmail and stores the listener. Single-player games or autoRegister use
     * silentLogin. Otherwise, while no login dialog is open: with no stored token the account
     * dialog opens; with a token the server checks it on a new thread. When a dialog is already
     * open, only the listener changes.
     */
    public void login(final Context mActivity, GBListener listener) {
        isBindEmail = false;
        afterLoginListener = listener;
        GBUserObj userData = SDKUtil.getUserData(mActivity);
        final String token = userData.token;
        String loginParamStr = URLConnectionHelper.makeUrlParam(new HashMap());
        if (gameType == GAME_TYPE_SINGLE || autoRegister) {
            silentLogin(loginParamStr);
        } else if (!isLoginOpen) {
            final String lurl = SDKUtil.URL_LOGIN + "?" + loginParamStr;
            if (token == null) {
                loginDialog = new AccountDialog(mActivity, lurl, "GBAccount", GBAccount.class, webViewMargin, null);
                loginDialog.show();
                isLoginOpen = true;
                return;
            }
            final int uid = userData.uid;
            final String username = userData.username;
            Map<String, String> parameterMap = new HashMap();
            parameterMap.put("token", token);
            parameterMap.put("uid", "" + userData.uid);
            parameterMap.put("username", userData.username);
            final String loginStr = URLConnectionHelper.makeUrlParam(parameterMap);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String json = URLConnectionHelper.post(SDKUtil.URL_LOGIN_CHECK, loginStr);
                        SDKUtil.log(json);
                        TokenCheckingObj tokenCheckingObj = JsonResolver.fromJson(json, TokenCheckingObj.class);
                        // A rejected or unreadable check opens a fresh account dialog on the UI
                        // thread. That dialog is not kept in loginDialog and does not set
                        // isLoginOpen.
                        if (tokenCheckingObj == null || !tokenCheckingObj.status) {
                            ((Activity) mActivity).runOnUiThread(new Runnable() {
                                public void run() {
                                    new AccountDialog(mActivity, lurl, "GBAccount", GBAccount.class, GameBegin.webViewMargin, null).show();
                                }
                            });
                            return;
                        }
                        // The token returned by the server replaces the stored one when the user
                        // is saved.
                        final String token = tokenCheckingObj.data.token;
                        // Accounts without a playerId finish at once; linked accounts must first
                        // sign in to Google Play Games.
                        if (tokenCheckingObj.data.playerId==null) {
                            SDKUtil.saveUser(mActivity, uid, username, token);
                            Message msg = GameBegin.gbHandler.obtainMessage(1, new LoginUser(uid, username, token));
                            GameBegin.gbHandler.sendMessage(msg);
                        }else {
                            GoogleApi.googlePlayGameServicesLogin(mActivity, new GoogleLoginListener() {
                                @Override
                                public void failed(ConnectionResult status) {
                                    SDKUtil.log(status.getErrorCode() + ":" + status.getErrorMessage());
                                }

                                @Override
                                public void success(GoogleSignInResult result) {
                                    GoogleSignInAccount acct = result.getSignInAccount();
                                    // A games login needs the current player; without one it goes as a failed sign-in.
                                    if (acct != null && Games.Players.getCurrentPlayer(GoogleApi.googleApiClient) != null) {
                                        SDKUtil.log("Check Login Google SignIn Success. Id:" +
                                                acct.getId() + ",email:" + acct.getEmail() + ",name:" + acct.getDisplayName());
                                        Player player = Games.Players.getCurrentPlayer(GoogleApi.googleApiClient);
                                        SDKUtil.log("Check Login Google Play Game Services Connected. {uid:'"+player.getPlayerId()+"',username:'"+player.getDisplayName()+"'}");

                                        Map<String, String> parameterMap = new HashMap();
                                        parameterMap.put("id", acct.getId());
                                        parameterMap.put("name", acct.getDisplayName());
                                        parameterMap.put("email", acct.getEmail());
                                        parameterMap.put("playId", player.getPlayerId());
                                        parameterMap.put("playName", player.getDisplayName());
                                        // bindFlag "0" is sent with the Google identity to
                                        // googleGameLogin, which finishes the SDK login.
                                        parameterMap.put("bindFlag", "0");
                                        googleGameLogin(parameterMap);
                                    } else {
                                        SDKUtil.log("Check Login Google SignIn Failed. Status:" + result.getStatus());
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * With a token, the local user is deleted first, and message 2 is sent only after the logout
     * POST returns without error. With no token, the listener is called at once on the caller's
     * thread. Google sign-out runs in both cases.
     */
    public void logout(Context ct) {
        isBindEmail = false;
        GBUserObj userData = SDKUtil.getUserData(ct);
        String token = userData.token;
        final int uid = userData.uid;
        if (token != null) {
            SDKUtil.deleteUser(ct);
            Map<String, String> parameterMap = new HashMap();
            parameterMap.put("uid", "" + uid);
            parameterMap.put("token", token);
            final String params = URLConnectionHelper.makeUrlParam(parameterMap);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        URLConnectionHelper.post(SDKUtil.URL_LOGOUT, params);
                        GameBegin.gbHandler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (afterLogoutListener != null) {
            afterLogoutListener.afterLogout();
        }
        GoogleApi.signOut();
    }

    /**
     * These tracking methods pass the application context to GBTracker.
     */
    public void onCreation(String appid, String gpUserId) {
        GBTracker.creation(context.getApplicationContext(), appid, gpUserId);
    }

    public void onEvent(String eventName, Map<String, Object> eventData) {
        GBTracker.event(context.getApplicationContext(), eventName, eventData);
    }

    public void onLevel(int levelNum) {
        GBTracker.level(context.getApplicationContext(), levelNum);
    }

    /**
     * Sends the PLAY stat, which also picks up a serverId from parameters. With TyrantDB
     * configured, parameters must contain a numeric roleLevel and a serverId. It ends with a fresh
     * email-binding check.
     */
    public void onPlay(Context ct, Map<String, String> parameters) {
        stats(ct, SDKStats.PLAY, parameters, new GBListener(){
           @Override
            public void afterStats(String logid) {
               SDKUtil.log(logid);
            }
        });
        if(configTyrantdb!=null){
            int uid = SDKUtil.getUserData(ct).uid;
            TrackerBridge.setUser(uid+"", TrackerBridge.UserType.TGTTypeRegistered,TrackerBridge.Gender.TGTSexUnknown,0,uid+"");
            onLevel(Integer.parseInt(parameters.get("roleLevel")));
            TrackerBridge.setServer(parameters.get("serverId"));
        }
        emailState();
    }

    public void onReady(Context ct) {
		stats(ct, SDKStats.READY, null, null);
	}

    public void onResDownload() {
        GBTracker.resDownload(context.getApplicationContext());
    }

    public void onTutorialCompletion() {
        GBTracker.tutorialCompletion(context.getApplicationContext());
    }

    public void onUpdate(String level) {
        GBTracker.update(context.getApplicationContext(), level);
    }

    /**
     * Maps the type to a menu key and opens that item's href. Unknown types, missing float config
     * or no matching href are only logged. When several items share the key, the last match wins.
     */
    public void openWebview(int type) {
        String typeName = null;
        switch (type) {
            case WEBVIEW_TYPE_CUSTOMER:
                typeName = "customer";
                break;
            case WEBVIEW_TYPE_BULLETIN:
                typeName = "bulletin";
                break;
            case WEBVIEW_TYPE_USER:
                typeName = "user";
                break;
        }
        if (typeName == null) {
            SDKUtil.log("open webview type is wrong.");
        } else if (floatConfigObj == null || floatConfigObj.data == null) {
            SDKUtil.log("float data is null");
        } else {
            String href = null;
            for(FloatMenuItemObj item:floatConfigObj.data.menu){
               String key = item.key;
                if(key.equals(typeName)){
                    href = item.href;
                }
            }
            if(href==null){
                SDKUtil.log("float data menu(" + typeName + ") href is null");
            } else {
                openWebview(href);
            }
        }
    }

    /**
     * Each call opens a new FloatDialog bridged to GBFloat; it is not kept in floatDialog, so
     * onDestroy does not store it.
     */
    public void openWebview(String url) {
        new FloatDialog(context, url, "GBFloat", GBFloat.class).show();
    }


    /**
     * Returns this so calls can be chained; it also clears isBindEmail.
     */
    public GameBegin setLogoutListener(GBListener listener) {
        isBindEmail = false;
        afterLogoutListener = listener;
        return this;
    }

    /**
     * The right button opens the store page and closes the dialog; the left button only closes it.
     */
    public void showGooglePlay(final Context mActivity, String titleText, String contentText, String leftText, String rightText) {
        final GBGoogleReViewDialog  dialog = new GBGoogleReViewDialog (mActivity);
        dialog.setTitle(titleText).setMessage(contentText).setPositiveText(rightText, new ExitDialogListener() {
            @Override
            public void onClick() {
                goGooglePlay(mActivity);
                dialog.dismiss();
            }
        }).setNegativeText(leftText, new ExitDialogListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void trackBarrier() {
        GBTracker.barrier(context.getApplicationContext());
    }

    /**
     * Carries uid, username and token from the worker threads to gbHandler as the object of
     * message 1.
     */
    private class LoginUser {
        public String token;
        public int uid;
        public String username;

        public LoginUser(int uid, String username, String token) {
            this.uid = uid;
            this.username = username;
            this.token = token;
        }
    }
}
