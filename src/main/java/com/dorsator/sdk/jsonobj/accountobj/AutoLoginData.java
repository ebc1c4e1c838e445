package com.dorsator.sdk.jsonobj.accountobj;

import com.dorsator.sdk.jsonobj.JsonNode;

/**
 * Also the base of GoogleGameLoginData, whose parse fills these fields too.
 */
public class AutoLoginData {
    @JsonNode(key = "uid")
    public int uid;
    @JsonNode(key = "username")
    public String username;
    @JsonNode(key = "token")
    public String token;
}
