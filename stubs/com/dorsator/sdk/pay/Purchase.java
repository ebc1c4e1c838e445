/*
 * Stand-in for a purchase of the Google Play in-app billing helper (Purchase): the product, the
 * developer payload, the purchase's JSON as the store would send it, and its signature (empty here:
 * no store signs it).
 */
package com.dorsator.sdk.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String originalJson;
    private final String signature;

    Purchase(String orderId, String sku, String developerPayload, long purchaseTime) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.signature = "";
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("productId", sku);
            json.put("purchaseTime", purchaseTime);
            json.put("developerPayload", developerPayload == null ? "" : developerPayload);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        this.originalJson = json.toString();
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return originalJson;
    }
}
