/*
 * Stand-in for the inventory of the Google Play in-app billing helper (Inventory): the purchases owned
 * and not yet consumed, by sku.
 */
package com.dorsator.sdk.pay;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    boolean erasePurchase(String sku) {
        return purchases.remove(sku) != null;
    }
}
