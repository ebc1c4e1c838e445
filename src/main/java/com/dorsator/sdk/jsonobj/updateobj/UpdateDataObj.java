package com.dorsator.sdk.jsonobj.updateobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class UpdateDataObj {
    /** "1" asks (and can be ignored), "2" must update. */
    @JsonNode(key = "force")
    public String force = "";
    @JsonNode(key = "download")
    public String download;
    @JsonNode(key = "text")
    public UpdateTextObj textObj = new UpdateTextObj();
}
