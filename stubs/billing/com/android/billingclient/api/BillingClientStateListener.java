/*
 * Stand-in for Google Play's billing library, which no registry here serves: just the members the
 * app calls, in the library's package. Its store holds no subscription unless a test puts one there.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
