package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

/**
 * Any field may be null if its key is missing.
 */
public class GBConfigFacebook {
    @JsonNode(key = "fansPage")
    public String fansPage;
    @JsonNode(key = "appLinkUrl")
    public String appLinkUrl;
    @JsonNode(key = "previewImageUrl")
    public String previewImageUrl;
}
