package com.xl.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class StarUtils {

    /**
     * Reads one value of the application's manifest meta-data. A numeric value comes back as a
     * number, so callers take toString(). Null when the key is missing.
     */
    public static Object getObjectFromApplicationMetaData(Context context, String key) {
        // Looks up the app's own package, so NameNotFoundException is not expected in practice.
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all. A missing key also
            // gives null.
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
