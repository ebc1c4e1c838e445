package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

/**
 * Both fields stay null when their keys are missing.
 */
public class GBConfigFortumo {
    @JsonNode(key = "serviceId")
    public String serviceId;
    @JsonNode(key = "inAppSecret")
    public String inAppSecret;
}
