package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

import java.util.ArrayList;

public class GBConfigView {
    /** Four dp values: top, right, bottom, left. */
    @JsonNode(key = "margin")
    public ArrayList<String> margin = new ArrayList<>();
}
