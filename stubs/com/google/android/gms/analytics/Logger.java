/*
 * Stand-in for Google Analytics' logger (com.google.android.gms.analytics.Logger). Nothing is logged
 * here, so setting its level does nothing.
 */
package com.google.android.gms.analytics;

public class Logger {

    public void setLogLevel(int level) {
    }
}
