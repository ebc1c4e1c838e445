package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class GBConfigWechat {
    /**
     * Null when the wechat section lacks appId.
     */
    @JsonNode(key = "appId")
    public String appId;
}
