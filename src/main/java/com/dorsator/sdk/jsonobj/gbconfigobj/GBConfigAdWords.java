package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class GBConfigAdWords {
    @JsonNode(key = "conversionId")
    public String conversionId;
    @JsonNode(key = "label")
    public String label;
    @JsonNode(key = "value")
    public String value;
    /**
     * True only for a JSON true or the text "true".
     */
    @JsonNode(key = "isRepeatable")
    public boolean isRepeatable;
}
