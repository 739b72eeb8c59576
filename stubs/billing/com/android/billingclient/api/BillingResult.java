/*
 * Stand-in for Google Play's billing library, which no registry here serves: just the members the
 * app calls, in the library's package. Its store holds no subscription unless a test puts one there.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
