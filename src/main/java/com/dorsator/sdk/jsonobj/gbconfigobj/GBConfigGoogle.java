package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class GBConfigGoogle {
    /**
     * Null when the google section lacks a base64 key.
     */
    @JsonNode(key = "base64")
    public String base64;
}
