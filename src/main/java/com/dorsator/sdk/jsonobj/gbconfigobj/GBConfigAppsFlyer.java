package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class GBConfigAppsFlyer {
    /**
     * Null when the config has no appsFlyer devKey.
     */
    @JsonNode(key = "devKey")
    public String devKey;
}
