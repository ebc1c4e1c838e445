package com.dorsator.sdk.jsonobj.floatobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class FloatConfigObj {
    /**
     * Null when the response has no data key; check it before use.
     */
    @JsonNode(key = "data")
    public FloatDataObj data;
}
