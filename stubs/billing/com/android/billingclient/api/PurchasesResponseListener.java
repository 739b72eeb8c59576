/*
 * Stand-in for Google Play's billing library, which no registry here serves: just the members the
 * app calls, in the library's package. Its store holds no subscription unless a test puts one there.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
