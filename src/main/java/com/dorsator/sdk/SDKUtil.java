package com.dorsator.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.dorsator.sdk.jsonobj.Model.GBUserObj;

import java.security.MessageDigest;
import java.util.UUID;

public class SDKUtil {
    /**
     * Gates log(). setDebug can only set it, and nothing in this class clears it.
     */
    public static boolean IS_DEBUG = false;
    public static String market = "GooglePlay";
    public static String versionCode = "1.0";
    public static final String GB_UPDATE = "gb_update";
    public static final String PREFERENCES_HIDE_PAY_PAGE = "hidePayPage";

    public static final int ACTION_UPLOAD = 9001;
    public static final int ACTION_FORTUMO = 9002;
    public static final int ACTION_FACEBOOK_SHARE = 9003;
    public static final int ACTION_GOOGLE_IAB = 9004;
    public static final int ACTION_GOOGLE_PLAY_GAMES_SERVICES_CONNECT = 9005;
    public static final int ACTION_GOOGLE_REQUEST_ACHIEVEMENTS = 9006;
    public static final int ACTION_GOOGLE_REQUEST_LEADERBOARD = 9007;
    public static final int ACTION_GOOGLE_SIGN_IN_ONLY = 9008;

    /** Application meta-data naming the game server's base address, e.g. "http://127.0.0.1:18080/". */
    public static final String META_BASE_URL = "GBBaseUrl";
    /** Application meta-data naming the store channel; "GooglePlay" when absent. */
    public static final String META_MARKET = "GBMarket";

    /**
     * The URL_* fields are null until setBaseUrl runs, either directly or through initBaseUrl.
     */
    public static String URL_GB_CONFIG;
    public static String URL_STATUS;
    public static String URL_IS_BIND_EMAIL;
    public static String URL_LOGIN_AUTO;
    public static String URL_LOGIN_CHECK;
    public static String URL_LOGIN_GOOGLE_GAME;
    public static String URL_LOGOUT;
    public static String URL_UPDATE;
    public static String URL_PLATFORM;
    public static String URL_UPLOAD;
    public static String URL_GP_RECEIPT;
    public static String URL_PREPARE;
    public static String URL_LOGIN;
    public static String URL_PAY_PAGE;
    public static String URL_INVITE_FACEBOOK;

    private static final String TAG = "GameBegin";
    private static final String PREFERENCES_USER = "gb_user";
    private static final String PREFERENCES_GAME = "gb_game";
    private static final String PREFERENCES_DATA = "gb_data";
    private static Boolean fullScreen = null;

    /**
     * Points every endpoint and page at the base address in the application meta-data "GBBaseUrl".
     */
    public static void initBaseUrl(Context context) {
        Bundle metaData = getMetaData(context);
        // Without the meta-data entry the URLs keep their earlier values, which are null if never
        // set.
        if (metaData != null && metaData.getString(META_BASE_URL) != null) {
            setBaseUrl(metaData.getString(META_BASE_URL));
        }
    }

    public static void setBaseUrl(String baseUrl) {
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        URL_GB_CONFIG = base + "api/config";
        URL_STATUS = base + "api/stats";
        URL_IS_BIND_EMAIL = base + "api/email/state";
        URL_LOGIN_AUTO = base + "api/login/auto";
        URL_LOGIN_CHECK = base + "api/login/check";
        URL_LOGIN_GOOGLE_GAME = base + "api/login/google-game";
        URL_LOGOUT = base + "api/logout";
        URL_UPDATE = base + "api/update";
        URL_PLATFORM = base + "api/float";
        URL_UPLOAD = base + "api/upload";
        URL_GP_RECEIPT = base + "api/pay/google-receipt";
        URL_PREPARE = base + "prepare.html";
        URL_LOGIN = base + "sign-in.html";
        URL_PAY_PAGE = base + "pay.html";
        URL_INVITE_FACEBOOK = base + "invite.html";
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (IS_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void setDebug() {
        IS_DEBUG = true;
    }

    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // "& 0xff" keeps each byte in 0..255, so it prints as two hex digits. The result
                // is always 32 lower-case characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null str, comes out as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Never null: with nobody logged in, uid is 0 and token is null.
     */
    public static GBUserObj getUserData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_USER, Context.MODE_PRIVATE);
        GBUserObj user = new GBUserObj();
        // The defaults apply when nothing is stored: uid 0, and a null username and token.
        user.uid = preferences.getInt("uid", 0);
        user.username = preferences.getString("username", null);
        user.token = preferences.getString("token", null);
        return user;
    }

    /**
     * Writes all three fields together. apply() writes to disk later, but a getUserData in this
     * process already sees the new values.
     */
    public static void saveUser(Context context, int uid, String username, String token) {
        context.getSharedPreferences(PREFERENCES_USER, Context.MODE_PRIVATE).edit()
                .putInt("uid", uid).putString("username", username).putString("token", token).apply();
    }

    /**
     * Clears the whole gb_user file, so getUserData then yields uid 0 with a null username and
     * token.
     */
    public static void deleteUser(Context context) {
        context.getSharedPreferences(PREFERENCES_USER, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Kept in its own file, so deleteUser leaves the game id and secret in place.
     */
    public static void saveUserGame(Context context, String gameId, String secret) {
        context.getSharedPreferences(PREFERENCES_GAME, Context.MODE_PRIVATE).edit()
                .putString("gameId", gameId).putString("secret", secret).apply();
    }

    /**
     * ANDROID_ID, or else a random id kept in the preferences, so it is never null.
     */
    public static String getDevId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID is treated like a missing one.
        if (id == null || id.isEmpty()) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_DATA, Context.MODE_PRIVATE);
            id = preferences.getString("deviceId", null);
            // The random id is made once and reused until the app's data is cleared.
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString("deviceId", id).apply();
            }
        }
        return id;
    }

    public static String detectChannel(Context context) {
        Bundle metaData = getMetaData(context);
        String channel = metaData == null ? null : metaData.getString(META_MARKET);
        return channel == null ? "GooglePlay" : channel;
    }

    public static boolean isFullScreen(Context context) {
        // Computed from the first context passed and cached for the process. Later contexts are
        // ignored until resetFullScreen. A non-Activity context caches false.
        if (fullScreen == null) {
            fullScreen = context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        }
        return fullScreen;
    }

    public static void resetFullScreen() {
        fullScreen = null;
    }

    /**
     * This shares the gb_data file with getDevId's "deviceId" string, so "deviceId" must not be
     * used as a key here.
     */
    public static void saveDataBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFERENCES_DATA, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getDataBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFERENCES_DATA, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * Tells a stored false apart from a key that was never set, which getDataBoolean cannot do.
     */
    public static boolean containsDataBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_DATA, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * Null when the package is not found or the app declares no meta-data. Callers check for this.
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
