package com.dorsator.sdk.jsonobj.floatobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class FloatTipObj {
    @JsonNode(key = "key")
    public String key;
    @JsonNode(key = "href")
    public String href;
    /** Epoch seconds. */
    @JsonNode(key = "time")
    public String time;
    /** Local state, kept by FloatView. */
    public boolean read;
}
