package com.dorsator.sdk.jsonobj.floatobj;

import com.dorsator.sdk.jsonobj.JsonNode;
import com.dorsator.sdk.jsonobj.gbconfigobj.GBConfigView;

import java.util.ArrayList;
import java.util.List;

public class FloatDataObj {
    @JsonNode(key = "show")
    public boolean show;
    /**
     * The lists and the view start non-null, so a missing or null key leaves them empty rather
     * than null.
     */
    @JsonNode(key = "menu")
    public List<FloatMenuItemObj> menu = new ArrayList<>();
    @JsonNode(key = "tip")
    public List<FloatTipObj> floatTipObjs = new ArrayList<>();
    @JsonNode(key = "view")
    public GBConfigView view = new GBConfigView();
}
