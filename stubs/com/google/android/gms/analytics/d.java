/*
 * Stand-in for Google Analytics' hit builders (class com.google.android.gms.analytics.d, named as the SDK
 * writes it). d.c builds a screen-view hit: a(String) adds the campaign data, a() gives the hit's fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d {

    public static class c {
        private final Map<String, String> hit = new HashMap<String, String>();

        public c() {
            hit.put("hitType", "screenview");
        }

        public c a(String campaignData) {
            hit.put("campaignData", campaignData);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<String, String>(hit);
        }
    }
}
