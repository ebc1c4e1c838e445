package com.dorsator.sdk.jsonobj.accountobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class GoogleGameLoginObj {
    /**
     * Stays null if the answer lacks a data object.
     */
    @JsonNode(key = "data")
    public GoogleGameLoginData data;
}
