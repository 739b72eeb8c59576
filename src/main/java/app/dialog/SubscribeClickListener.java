/*
 * Starts a SubscriptionChecker with the dialog's context cast to Activity, so the dialog must be
 * built with an Activity, and closes the dialog once the checker reports back.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import app.subscription.SubscriptionCallback;
import app.subscription.SubscriptionChecker;

import com.android.billingclient.api.BillingResult;

/**
 * Subscription click listener
 *
 */
public class SubscribeClickListener implements View.OnClickListener {
    public final SubscribeDialog dialog;

    public SubscribeClickListener(SubscribeDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        new SubscriptionChecker((Activity) dialog.context, new SubscriptionCallback() {
            @Override
            public void onResult(Boolean isSubscription, BillingResult error) {
                // The dialog is dismissed on every result, whether subscribed or not and with or
                // without an error.
                dialog.dismiss();
            }
        });
    }
}
