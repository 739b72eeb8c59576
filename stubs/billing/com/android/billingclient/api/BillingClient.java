/*
 * Stand-in for Google Play's billing library, which no registry here serves: just the members the
 * app calls, in the library's package. Its store holds no subscription unless a test puts one there.
 */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    //The user's subscriptions as the store knows them: none, unless a test sets some.
    static final List<Purchase> subscriptions = new ArrayList<>();

    //For tests only: the subscriptions the store answers from now on (none clears them).
    public static void setSubscriptionsForTesting(Purchase... purchases) {
        subscriptions.clear();
        subscriptions.addAll(Arrays.asList(purchases));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> owned = SkuType.SUBS.equals(skuType) ? new ArrayList<>(subscriptions) : new ArrayList<Purchase>();
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned);
    }

    public void endConnection() {
    }

    public static class Builder {
        public PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
