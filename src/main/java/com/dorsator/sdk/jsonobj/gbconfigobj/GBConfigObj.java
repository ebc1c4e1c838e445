package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class GBConfigObj {
    /**
     * Null when the config answer has no data object.
     */
    @JsonNode(key = "data")
    public GBConfigData data;
}
