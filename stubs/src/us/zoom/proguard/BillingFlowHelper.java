/*
 * Stand-in for the meeting host's Play Billing helper (renamed us.zoom.proguard.BillingFlowHelper) with the store it
 * talks to: the store's subscription products are kept in memory ([PRODUCTS]); querying answers the known ones (a
 * failure when none is known). No payment is made: a billing flow answers unpaid, unless a test's own call to
 * [setNextPurchase] set a purchase, which it answers once as bought (the purchases made are kept in [PURCHASES]).
 */
package us.zoom.proguard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.android.billingclient.api.ProductDetails;
import java.time.Period;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingFlowHelper {
    public static final Map<String, ProductDetails> PRODUCTS = new LinkedHashMap<>();
    public static final List<String> PURCHASES = new ArrayList<>();
    private static String nextPurchase;

    static { resetStore(); }

    /** The store's products as at the start. */
    public static void resetStore() {
        PRODUCTS.clear();
        PRODUCTS.put("zm_pro_monthly", new ProductDetails("zm_pro_monthly", 14_990_000L, "USD", "P7D"));
        PRODUCTS.put("zm_pro_annual", new ProductDetails("zm_pro_annual", 149_900_000L, "USD", null));
        PURCHASES.clear();
        nextPurchase = null;
    }

    /** Makes the next billing flow for this product end as bought; only tests call it. */
    public static void setNextPurchase(String productId) { nextPurchase = productId; }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;

    public BillingFlowHelper(Activity activity) { this.activity = activity; }

    public void queryProductDetails(Activity activity, List<String> productIds, BillingCallback callback) {
        List<ProductDetails> found = new ArrayList<>();
        for (String id : productIds) if (PRODUCTS.containsKey(id)) found.add(PRODUCTS.get(id));
        main.post(() -> {
            if (found.isEmpty()) callback.onProductDetailsFailed("no products for " + productIds);
            else callback.onProductDetailsLoaded(found);
        });
    }

    public void launchBillingFlow(String productId, String accountId, BillingCallback callback) {
        main.post(() -> {
            if (activity == null) return;
            if (productId == null || !PRODUCTS.containsKey(productId)) {
                callback.onPurchaseFailed("unknown product " + productId);
            } else if (accountId == null) {
                callback.onPurchaseFailed("no account");
            } else if (productId.equals(nextPurchase)) {
                nextPurchase = null;
                PURCHASES.add(accountId + ":" + productId);
                callback.onPurchaseSuccess();
            } else {
                callback.onPurchaseFailed("not paid");
            }
            callback.onPurchaseFlowEnded();
        });
    }

    public float getPrice(ProductDetails details) { return details.getPriceAmountMicros() / 1_000_000f; }

    public String getCurrencySymbol(ProductDetails details) {
        try { return Currency.getInstance(details.getPriceCurrencyCode()).getSymbol(java.util.Locale.US); }
        catch (IllegalArgumentException e) { return details.getPriceCurrencyCode(); }
    }

    public int getFreeTrialDays(ProductDetails details) {
        String period = details.getFreeTrialPeriod();
        if (period == null || period.isEmpty()) return 0;
        Period p = Period.parse(period);
        return p.getYears() * 365 + p.getMonths() * 30 + p.getDays();
    }

    public void release() { activity = null; }
}
