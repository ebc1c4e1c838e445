/*
 * Stand-in for Google Analytics' hit builders (com.google.android.gms.analytics.HitBuilders).
 * ScreenViewBuilder builds a screen-view hit: setCampaignParamsFromUrl adds the campaign data, build()
 * gives the hit's fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        public ScreenViewBuilder() {
            hit.put("hitType", "screenview");
        }

        public ScreenViewBuilder setCampaignParamsFromUrl(String campaignData) {
            // Stored as given; Google Analytics parses the URL into separate campaign fields.
            hit.put("campaignData", campaignData);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
