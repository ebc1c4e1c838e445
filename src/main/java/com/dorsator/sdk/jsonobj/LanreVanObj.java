package com.dorsator.sdk.jsonobj;

/**
 * A pay page's carrier/bank payment request (GBCharge.callLanreVanGrant).
 */
public class LanreVanObj {
    /**
     * method starts as "", so it stays non-null when the key is missing; the other fields are null
     * then.
     */
    @JsonNode(key = "method")
    public String method = "";
    @JsonNode(key = "transactionId")
    public String transactionId;
    @JsonNode(key = "currency")
    public String currency;
    @JsonNode(key = "price")
    public String price;
    @JsonNode(key = "propsName")
    public String propsName;
    @JsonNode(key = "customId")
    public String customId;
    @JsonNode(key = "publisher")
    public String publisher;
    @JsonNode(key = "cardNo")
    public String cardNo;
    @JsonNode(key = "serialNo")
    public String serialNo;
    @JsonNode(key = "scheme")
    public String scheme;
}
