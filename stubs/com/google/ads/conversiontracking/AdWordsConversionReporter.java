/*
 * Stand-in for the AdWords conversion reporter (com.google.ads.conversiontracking.AdWordsConversionReporter),
 * which is not to be had here: a report does nothing and nothing is sent.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
    }
}
