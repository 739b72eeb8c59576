/*
 * Checks the main screen under Robolectric: the banner and the five feature cards, the recent list
 * built from FeaturesList rows, the banner's snapping after a swipe, and the three outcomes of the
 * permission dialog. launch builds the activity through setup and then drains the main looper, so
 * posted layout and dialog work has run before anything is asserted. Tests that need a usable
 * screen grant the permissions first, while the permission test grants none so that the dialog
 * appears.
 */
package com.briredex.magicphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.db.DatabaseHelper;
import app.dialog.ChoosePhotoDialog;
import app.dialog.SubscribeDialog;
import com.briredex.magicphoto.banner.BannerLayout;
import com.briredex.magicphoto.banner.layoutmanager.BannerLayoutManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * PhotoPickTest and SubscribeTest also open the main screen through this.
     */
    static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The id must name a TextView inside the item; otherwise the cast or the getText call fails.
     */
    static String title(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBannerCardsAndTheRecentListOfFeaturesList() {
        ScreenHelper.grantPermissions();
        // With no rows in FeaturesList, both recent views stay gone.
        MainActivity empty = launch();
        // R.id.recycler is the banner, which holds five cards.
        assertEquals(5, ((RecyclerView) empty.findViewById(R.id.recycler)).getAdapter().getItemCount());
        RecyclerView functions = empty.findViewById(R.id.rv_all_functions);
        assertEquals(5, functions.getAdapter().getItemCount());
        assertEquals("Magic Face", title(functions.getChildAt(0), R.id.tv_functions_name));
        assertEquals(View.GONE, empty.findViewById(R.id.tv_recent).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_recent).getVisibility());

        // Rows are written straight to the table and then read by a fresh launch, because the
        // first activity has already built its list.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Id 2 is stored twice and id 0 once, and the recent list shows each id only once, so it
        // holds 2 items.
        for (int id : new int[]{2, 0, 2}) {
            ContentValues values = new ContentValues();
            values.put("featuresId", id);
            db.insert("FeaturesList", null, values);
        }
        db.close();
        RecyclerView recent = launch().findViewById(R.id.rv_recent);
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(2, recent.getAdapter().getItemCount());
        // The item of the stored id 2 opens Gender Challenge: the subscribe dialog for a non-subscriber.
        for (int i = 0; i < recent.getChildCount(); i++) {
            if (title(recent.getChildAt(i), R.id.tv_recent_name).equals("Gender Challenge")) {
                recent.getChildAt(i).performClick();
            }
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof SubscribeDialog);
    }

    @Test
    public void bannerSettlesCentredOnAPageAfterASwipe() {
        ScreenHelper.grantPermissions();
        BannerLayout banner = launch().findViewById(R.id.recycler);
        BannerLayoutManager layoutManager = (BannerLayoutManager) banner.getLayoutManager();
        // interval is the spacing between banner pages; if it were zero, the scroll below would
        // also be zero and prove nothing.
        assertTrue(layoutManager.interval > 0);
        // A scroll of 60% of one page is past the halfway point, so the banner should settle
        // forward onto page 1 and not fall back to page 0.
        banner.smoothScrollBy(layoutManager.interval * 6 / 10, 0);
        // Three seconds of looper time lets the scroll and the snap that follows finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, layoutManager.getCurrentPosition());
        // Settled means the offset is exactly one interval, give or take half a pixel.
        assertEquals(layoutManager.interval, layoutManager.offset, 0.5f);

        // The card on page 1 opens the photo sheet for feature type 1.
        layoutManager.findViewByPosition(1).performClick();
        ChoosePhotoDialog sheet = (ChoosePhotoDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, sheet.featuresType);
    }

    @Test
    public void permissionDialogRequestsOrCloses() {
        // No permissions were granted, so the dialog shows at launch.
        MainActivity granted = launch();
        assertTrue(granted.permissionDialog.isShowing());
        granted.permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button asks the system for the permissions with request code 100.
        assertEquals(100, shadowOf(granted).getLastRequestedPermission().requestCode);
        // A single granted result, answered as the system would, closes the dialog and keeps the
        // screen open.
        granted.onRequestPermissionsResult(100, granted.permissions.toArray(new String[0]), new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(granted.permissionDialog.isShowing());
        assertFalse(granted.isFinishing());

        MainActivity denied = launch();
        // A denial shows a toast and finishes the screen.
        denied.onRequestPermissionsResult(100, denied.permissions.toArray(new String[0]), new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Photo permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());

        // Toasts are cleared so the cancelled case cannot pass on the toast left by the denial.
        ShadowToast.reset();
        MainActivity cancelled = launch();
        // The negative button acts like a denial.
        cancelled.permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Photo permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        // One permission still missing is enough to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(launch().permissionDialog.isShowing());
    }
}
