package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class GBConfigGA {
    @JsonNode(key = "trackingId")
    public String trackingId;
    /**
     * A missing key leaves 0. A quoted number is parsed, but other text fails the whole config.
     */
    @JsonNode(key = "sessionTimeout")
    public int sessionTimeout;
    @JsonNode(key = "screenName")
    public String screenName;
    @JsonNode(key = "enableAdCollection")
    public boolean enableAdCollection;
    @JsonNode(key = "campaignData")
    public String campaignData;
}
