/*
 * The constructor does all the work. It builds a billing client, connects, and once setup finishes
 * it queries the subscription purchases. A failed setup reports false with the setup result and
 * stores nothing. A finished query writes isBuy before the callback and then ends the connection.
 */
package app.subscription;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Asks the store on construction whether a subscription is active, stores the answer under
 * isBuy in the default SharedPreferences and reports it to the callback.
 */
public class SubscriptionChecker {

    public SubscriptionChecker(final Activity activity, final SubscriptionCallback callback) {
        final BillingClient client = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    // Purchases made while connected are ignored here; only the query result
                    // counts.
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    }
                })
                .enablePendingPurchases()
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The store can't be reached: no subscription can be confirmed.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    callback.onResult(false, billingResult);
                    return;
                }
                client.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        // One purchased subscription is enough: isBuy ORs each purchase's state,
                        // so a list with one pending and one purchased entry gives true, and an
                        // empty list gives false.
                        boolean isBuy = false;
                        for (Purchase purchase : purchases) {
                            isBuy |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                        }
                        // apply writes to disk asynchronously, but the new value is already
                        // visible to readers of isBuy in the same process.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isBuy", isBuy).apply();
                        client.endConnection();
                        // The query's own result is passed along, so a caller can tell a failed
                        // query from having no subscription only by its response code.
                        callback.onResult(isBuy, result);
                    }
                });
            }

            // A dropped connection is not retried and reports nothing to the callback.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
