/*
 * Stand-in for Play Billing (v3 API). There is no Play Store here, so the client answers as a
 * store would for a user who has bought nothing: setup OK, subscriptions supported, no SKU
 * details, no purchases and no history, and a billing flow fails with BILLING_UNAVAILABLE.
 * Only a test's own calls on TestStore add SKU details, purchases or a completed purchase.
 * Every answer comes later on the main thread, as from the library.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            TestStore.connected(this);
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
        TestStore.disconnected(this);
    }

    /**
     * Any feature string, known or not, gives OK once ready; the library checks each one and may
     * answer FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        return result(BillingResponseCode.OK, "");
    }

    /** Fails with BILLING_UNAVAILABLE unless a test listed the SKU with TestStore.addSkuDetails. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (params.getSku() == null || TestStore.skuDetails(params.getSku()) == null) {
            return result(BillingResponseCode.BILLING_UNAVAILABLE, "no Play Store");
        }
        TestStore.launched(params.getSku());
        return result(BillingResponseCode.OK, "");
    }

    /**
     * The skuType is ignored, so purchases of every type come back; the library returns only that
     * type's.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), TestStore.purchases());
    }

    /**
     * Here and in querySkuDetailsAsync the type is ignored and the answer is OK even when not
     * ready; the library then reports SERVICE_DISCONNECTED.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        post(() -> historyListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), TestStore.history()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            SkuDetails details = TestStore.skuDetails(sku);
            if (details != null) {
                found.add(details);
            }
        }
        post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    void deliver(BillingResult billingResult, List<Purchase> purchases) {
        if (listener != null) {
            post(() -> listener.onPurchasesUpdated(billingResult, purchases));
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without a listener or enablePendingPurchases; the library's v3 build throws
         * IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
