package com.dorsator.sdk.jsonobj.updateobj;

import com.dorsator.sdk.jsonobj.JsonNode;

/**
 * The update dialog's texts; "" hides the matching button.
 */
public class UpdateTextObj {
    /**
     * Defaults are "", so a missing or JSON-null key hides that button instead of leaving null.
     */
    @JsonNode(key = "hint")
    public String hint = "";
    @JsonNode(key = "ok")
    public String ok = "";
    @JsonNode(key = "download")
    public String download = "";
    @JsonNode(key = "later")
    public String later = "";
    @JsonNode(key = "ignore")
    public String ignore = "";
}
