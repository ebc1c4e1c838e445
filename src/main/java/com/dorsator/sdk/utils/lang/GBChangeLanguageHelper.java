/*
 * Keeps the app's UI language in static state. init must run first to capture the Resources and
 * Context; it then reads the saved code from the "data" preferences and applies it. changeLanguage
 * maps a code to a locale, records the language and country, saves the code and pushes the new
 * configuration into the shared Resources. getStringById and getDefaultLanguage read the state it
 * leaves behind.
 */
package com.dorsator.sdk.utils.lang;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class GBChangeLanguageHelper {

    private static Locale mDefaultLocale;
    private static Resources mResources;
    private static Context mContext = null;
    private static String country = null;
    private static String mLanguage = "";

    @TargetApi(17)
    public static void changeLanguage(String lang) {
        Configuration config = mResources.getConfiguration();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        // A null code throws here. The vi and id cases apply English and set mLanguage to en but
        // save their own code, so the next init follows the same path again.
        switch (lang) {
            case "zh-cn":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                config.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                mLanguage = "zh";
                country = "CN";
                safeLanguage("zh-cn");
                break;
            case "zh-hk":
                config.locale = Locale.TRADITIONAL_CHINESE;
                config.setLayoutDirection(Locale.TRADITIONAL_CHINESE);
                mLanguage = "zh";
                country = "TW";
                safeLanguage("zh-hk");
                break;
            case "en":
                config.locale = Locale.ENGLISH;
                config.setLayoutDirection(Locale.ENGLISH);
                mLanguage = "en";
                country = "US";
                safeLanguage("en");
                break;
            case "th":
                config.locale = new Locale("th");
                config.setLayoutDirection(config.locale);
                mLanguage = "th";
                country = "TH";
                safeLanguage("th");
                break;
            case "vi":
                config.locale = Locale.ENGLISH;
                config.setLayoutDirection(Locale.ENGLISH);
                mLanguage = "en";
                country = "US";
                safeLanguage("vi");
                break;
            case "id":
                config.locale = Locale.ENGLISH;
                config.setLayoutDirection(Locale.ENGLISH);
                mLanguage = "en";
                country = "US";
                safeLanguage("id");
                break;
            // The empty code follows the device's default country: CN selects Simplified Chinese
            // and any other country selects English. mLanguage keeps its previous value.
            case "":
                country = Locale.getDefault().getCountry();
                if ("CN".equals(country)) {
                    mDefaultLocale = Locale.SIMPLIFIED_CHINESE;
                } else {
                    mDefaultLocale = Locale.ENGLISH;
                }
                config.locale = mDefaultLocale;
                config.setLayoutDirection(mDefaultLocale);
                safeLanguage("");
                break;
            // An unknown code changes nothing and saves nothing, but the current configuration is
            // still reapplied below.
            default:
                break;
        }
        mResources.updateConfiguration(config, dm);
    }

    public static boolean getDefaultLanguage() {
        // Returns true only for CN. init takes the country from the resources' locale and
        // changeLanguage may overwrite it; after zh-hk it is TW, so this returns false.
        if ("CN".equals(country)) {
            return true;
        } else {
            return false;
        }
    }

    public static void init(Context context) {
        mResources = context.getResources();
        country = context.getResources().getConfiguration().locale.getCountry();
        mContext = context;
        String lang = getLanguage();
        changeLanguage(lang);
    }

    private static String getLanguage() {
        SharedPreferences prefs = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        return prefs.getString("lang", "");
    }

    private static void safeLanguage(String value) {
        SharedPreferences prefs = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lang", value);
        // commit writes synchronously, so the code is stored before changeLanguage returns.
        editor.commit();
    }

    public static String getStringById(int id) {
        String result = "";
        if (mLanguage != null && !"".equals(mLanguage)) {
            // mLanguage is passed as a format argument, so a resource such as "%1$s" comes out as
            // the code, for example "th" after changeLanguage("th"). Strings without placeholders
            // are returned unchanged.
            result = mResources.getString(id, mLanguage);
        } else {
            result = mResources.getString(id, "");
        }
        if (result == null || result.length() <= 0) {
            result = "";
        }
        return result;
    }
}
