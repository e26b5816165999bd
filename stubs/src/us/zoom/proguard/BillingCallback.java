/*
 * Stand-in for the meeting host's billing callbacks (renamed us.zoom.proguard.BillingCallback): each answer of the
 * billing flow; a caller overrides those it needs.
 */
package us.zoom.proguard;

import com.android.billingclient.api.ProductDetails;
import java.util.List;

public abstract class BillingCallback {
    public void onProductDetailsLoaded(List<ProductDetails> productDetails) {}
    public void onProductDetailsFailed(String errorMsg) {}
    public void onPurchaseSuccess() {}
    public void onPurchaseFailed(String errorMsg) {}
    public void onPurchaseFlowEnded() {}
}
