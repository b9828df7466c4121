/*
 * Part of the Play Billing stand-in, not of the library: what the "store" knows. Empty unless a
 * test fills it, so the app sees an unpaid user. A test may list SKU details (then a billing flow
 * for that SKU launches), add owned purchases and history, and complete a purchase, which the
 * listeners of the connected clients then hear as the library's onPurchasesUpdated. The
 * replacement server's order check asks purchased(sku, token), as Google's own check would.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TestStore {
    private static final Map<String, SkuDetails> SKU_DETAILS = new LinkedHashMap<>();
    private static final List<Purchase> PURCHASES = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> HISTORY = new ArrayList<>();
    private static final List<BillingClient> CONNECTED = new ArrayList<>();
    private static final List<String> LAUNCHED = new ArrayList<>();

    private TestStore() {
    }

    public static synchronized void addSkuDetails(SkuDetails details) {
        SKU_DETAILS.put(details.getSku(), details);
    }

    public static synchronized void addPurchase(Purchase purchase) {
        PURCHASES.add(purchase);
    }

    public static synchronized void addHistory(PurchaseHistoryRecord record) {
        HISTORY.add(record);
    }

    /** The SKUs whose billing flows were launched, oldest first. */
    public static synchronized List<String> launchedSkus() {
        return new ArrayList<>(LAUNCHED);
    }

    /** Records the purchase as owned and reports it (OK) to every connected client's listener. */
    public static void completePurchase(Purchase purchase) {
        List<BillingClient> clients;
        synchronized (TestStore.class) {
            PURCHASES.add(purchase);
            clients = new ArrayList<>(CONNECTED);
        }
        for (BillingClient client : clients) {
            client.deliver(BillingClient.result(BillingClient.BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        }
    }

    /**
     * The store's own check of a purchase (the replacement server asks it): true only for a
     * purchased sku with this token that a test added or completed here.
     */
    public static synchronized boolean purchased(String sku, String token) {
        for (Purchase p : PURCHASES) {
            if (p.getSku().equals(sku) && p.getPurchaseToken().equals(token)
                    && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /** Forgets everything a test added. */
    public static synchronized void reset() {
        SKU_DETAILS.clear();
        PURCHASES.clear();
        HISTORY.clear();
        CONNECTED.clear();
        LAUNCHED.clear();
    }

    static synchronized SkuDetails skuDetails(String sku) {
        return SKU_DETAILS.get(sku);
    }

    static synchronized List<Purchase> purchases() {
        return new ArrayList<>(PURCHASES);
    }

    static synchronized List<PurchaseHistoryRecord> history() {
        return new ArrayList<>(HISTORY);
    }

    static synchronized void connected(BillingClient client) {
        if (!CONNECTED.contains(client)) {
            CONNECTED.add(client);
        }
    }

    static synchronized void disconnected(BillingClient client) {
        CONNECTED.remove(client);
    }

    static synchronized void launched(String sku) {
        LAUNCHED.add(sku);
    }
}
