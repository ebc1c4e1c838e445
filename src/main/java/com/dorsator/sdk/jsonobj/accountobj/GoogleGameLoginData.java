package com.dorsator.sdk.jsonobj.accountobj;

import com.dorsator.sdk.jsonobj.JsonNode;

/**
 * Inherits uid, username and token, which JsonResolver fills through getFields.
 */
public class GoogleGameLoginData extends AutoLoginData {
    /** The value of the "Pauth" cookie for the web pages. */
    @JsonNode(key = "cookie")
    public String cookie;
}
