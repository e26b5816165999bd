/*
 * Stand-in for the Play Billing library's product details (com.android.billingclient.api.ProductDetails), which no
 * registry the build reaches serves: a subscription product's id, its price in micros, currency and free trial
 * (an ISO period such as "P7D"; null for none).
 */
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String freeTrialPeriod;

    public ProductDetails(String productId, long priceAmountMicros, String priceCurrencyCode, String freeTrialPeriod) {
        this.productId = productId;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public String getProductId() { return productId; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
    public String getFreeTrialPeriod() { return freeTrialPeriod; }
}
