package com.dorsator.sdk.jsonobj.accountobj;

import com.dorsator.sdk.jsonobj.JsonNode;

public class TokenCheckingData {
    /**
     * Null when the key is missing or JSON null.
     */
    @JsonNode(key = "token")
    public String token;
    /** Null when the login needs no Google Play Games step. */
    @JsonNode(key = "playerId")
    public String playerId;
}
