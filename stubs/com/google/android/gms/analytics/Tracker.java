/*
 * Stand-in for a Google Analytics tracker (com.google.android.gms.analytics.Tracker), with the member
 * names as the SDK writes them (l and m switch on two kinds of automatic tracking). Nothing is sent.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void l(boolean enabled) {
    }

    public void m(boolean enabled) {
    }

    public void setSessionTimeout(long seconds) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
