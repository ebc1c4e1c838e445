package com.dorsator.sdk.jsonobj.floatobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class FloatMenuItemObj {
    @JsonNode(key = "key")
    public String key = "";
    @JsonNode(key = "href")
    public String href;
    /** "" loads no image. */
    @JsonNode(key = "icon")
    public String icon = "";
    /** Epoch seconds of the item's last change; "" means it is always read. */
    @JsonNode(key = "time")
    public String time = "";
    /** Local state, kept by FloatView and FloatMenu. */
    public boolean read;
}
