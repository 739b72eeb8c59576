package app.subscription;

import com.android.billingclient.api.BillingResult;

/**
 * Told whether the user has an active subscription, with the store's result.
 */
public interface SubscriptionCallback {
    void onResult(Boolean isSubscription, BillingResult error);
}
