// Stand-in for the Play billing library (no store is reached here); see BillingClient.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }
}
