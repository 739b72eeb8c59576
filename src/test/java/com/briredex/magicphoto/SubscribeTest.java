/*
 * Checks that subscribing through the Gender Challenge dialog stores in the "isBuy" preference
 * what the billing store answers for three cases: nothing owned, a pending purchase and a paid
 * one. The store's subscription list is static and outlives a test, so @After empties it.
 */
package com.briredex.magicphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.ChoosePhotoDialog;
import app.dialog.SubscribeDialog;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    @After
    public void emptyStore() {
        BillingClient.setSubscriptionsForTesting();
    }

    //Taps Gender Challenge, then the dialog's button; answers whether the store said subscribed.
    static boolean subscribeThroughGenderChallenge(MainActivity main, int button) {
        PhotoPickTest.tapFeature(main, 2);
        SubscribeDialog dialog = (SubscribeDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        // The default of true means a false result proves the app wrote false, not just that the
        // key is absent.
        return PreferenceManager.getDefaultSharedPreferences(main).getBoolean("isBuy", true);
    }

    @Test
    public void subscribeStoresWhatTheStoreAnswers() throws Exception {
        ScreenHelper.grantPermissions();
        MainActivity main = MainScreenTest.launch();
        // Closing only dismisses the dialog, so its result goes unchecked.
        subscribeThroughGenderChallenge(main, R.id.iv_close);
        assertFalse(subscribeThroughGenderChallenge(main, R.id.iv_sub));

        // purchaseState 2 maps to PENDING, which does not count as subscribed.
        BillingClient.setSubscriptionsForTesting(new Purchase("{\"purchaseState\":2}", ""));
        assertFalse(subscribeThroughGenderChallenge(main, R.id.iv_sub));

        // purchaseState 0 maps to PURCHASED, so isBuy becomes true.
        BillingClient.setSubscriptionsForTesting(new Purchase("{\"purchaseState\":0}", ""));
        assertTrue(subscribeThroughGenderChallenge(main, R.id.iv_sub));
        PhotoPickTest.tapFeature(main, 2);
        // Once subscribed, Gender Challenge opens the photo sheet with type 2.
        assertEquals(2, ((ChoosePhotoDialog) ShadowDialog.getLatestDialog()).featuresType);
    }
}
