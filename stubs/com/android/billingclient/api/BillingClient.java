// Stand-in for Google Play Billing's client (com.android.billingclient.api.BillingClient): no store here.
// It connects, finds the asked products, and ends every purchase flow as not bought (BILLING_UNAVAILABLE),
// unless a test has called setPaid(true), in which case the flow ends with a bought purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static boolean paid = false;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: true makes the next purchase flows end as bought. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup is reported finished at once, with OK, on the caller's thread; the library binds to
     * the Play service and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResult.OK, ""), details);
    }

    /**
     * The purchase listener runs before this returns, on the caller's thread; the library calls it
     * later, after the store's own screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (paid) {
            String sku = params.skuDetails.sku;
            Purchase purchase = new Purchase("{\"orderId\":\"GPA.test-" + sku + "\",\"productId\":\"" + sku
                    + "\",\"purchaseToken\":\"token-" + sku + "\"}", "");
            BillingResult ok = new BillingResult(BillingResult.OK, "");
            listener.onPurchasesUpdated(ok, Collections.singletonList(purchase));
            return ok;
        }
        BillingResult unavailable = new BillingResult(BillingResult.BILLING_UNAVAILABLE,
                "Google Play billing is not available here");
        listener.onPurchasesUpdated(unavailable, null);
        return unavailable;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        if (paid) {
            responseListener.onConsumeResponse(new BillingResult(BillingResult.OK, ""), params.purchaseToken);
        } else {
            responseListener.onConsumeResponse(new BillingResult(BillingResult.ITEM_NOT_OWNED,
                    "Item not owned"), params.purchaseToken);
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no listener and without pending purchases enabled, where the library's build
         * throws IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
