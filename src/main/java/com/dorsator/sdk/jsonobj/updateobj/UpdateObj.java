package com.dorsator.sdk.jsonobj.updateobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class UpdateObj {
    /**
     * A missing status reads as false, and a missing data stays null.
     */
    @JsonNode(key = "status")
    public boolean status;
    @JsonNode(key = "data")
    public UpdateDataObj data;
}
