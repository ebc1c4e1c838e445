package com.dorsator.sdk.jsonobj.accountobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class AutoLoginObj {
    /**
     * status stays false when its key is missing, and data stays null.
     */
    @JsonNode(key = "status")
    public boolean status;
    @JsonNode(key = "data")
    public AutoLoginData data;
}
