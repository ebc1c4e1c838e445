package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

/**
 * Both fields stay null when their keys are missing.
 */
public class GBConfigTyrantdb {
    @JsonNode(key = "appId")
    public String appId;
    @JsonNode(key = "channel")
    public String channel;
}
