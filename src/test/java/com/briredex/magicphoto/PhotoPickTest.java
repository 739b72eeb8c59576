/*
 * Follows a picture from the feature list through the photo sheet and the system picker into the
 * feature screen, under Robolectric with native graphics. All permissions are granted before each
 * test. A picked picture is copied at half size and the copy's path is passed on in the "imgPath"
 * extra. Locked features open the subscribe dialog unless the "isBuy" preference is true, and a
 * picture that cannot be read shows a failure toast and opens nothing.
 */
package com.briredex.magicphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.dialog.ChoosePhotoDialog;
import app.dialog.SubscribeDialog;
import com.briredex.magicphoto.activity.MagicAlbumActivity;
import com.briredex.magicphoto.activity.MagicFaceActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickTest {

    @Before
    public void grant() {
        ScreenHelper.grantPermissions();
    }

    /**
     * Positions follow the feature list, where 0 is Magic Face and 2 is Gender Challenge.
     */
    static void tapFeature(MainActivity main, int position) {
        ((RecyclerView) main.findViewById(R.id.rv_all_functions)).getChildAt(position).performClick();
    }

    @Test
    public void albumPictureOpensTheFeatureWithAHalfSizeCopy() throws Exception {
        File picture = ScreenHelper.jpeg("picked.jpg", 40, 30, Color.RED);
        // Features 0 and 1 reach the sheet without a subscription, and each is paired here with
        // the screen it should open.
        Class<?>[] screens = {MagicFaceActivity.class, MagicAlbumActivity.class};
        for (int feature = 0; feature < screens.length; feature++) {
            MainActivity main = MainScreenTest.launch();
            tapFeature(main, feature);
            ChoosePhotoDialog sheet = (ChoosePhotoDialog) ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.tv_photo).performClick();
            assertFalse(sheet.isShowing());
            // Choosing the album starts a GET_CONTENT picker for images with request code 0.
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            assertEquals("image/*", pick.intent.getType());
            assertEquals(0, pick.requestCode);
            // startActivityForResult also puts the picker on the plain started-activity queue;
            // taking it off here means the wait below sees only the feature screen.
            shadowOf(main).getNextStartedActivity();

            // This answers the picker as a successful pick, with the file's URI as data.
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // The copy is made off the main thread, so the test waits until the next screen has
            // been started.
            ScreenHelper.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[feature].getName(), opened.getComponent().getClassName());
            Bitmap copy = BitmapFactory.decodeFile(opened.getStringExtra("imgPath"));
            assertEquals(20, copy.getWidth());
            // The 40 by 30 picture comes back halved to 20 by 15.
            assertEquals(15, copy.getHeight());
        }
    }

    @Test
    public void lockedFeaturesOpenTheSheetOnlyForSubscribers() {
        MainActivity main = MainScreenTest.launch();
        // Gender Challenge opens the subscribe dialog for a non-subscriber.
        tapFeature(main, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SubscribeDialog);

        // Once isBuy is stored as true, feature 3 opens the sheet with its own type instead of the
        // dialog.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("isBuy", true).commit();
        tapFeature(main, 3);
        assertEquals(3, ((ChoosePhotoDialog) ShadowDialog.getLatestDialog()).featuresType);
    }

    @Test
    public void aPictureThatCannotBeCopiedShowsTheFailure() throws Exception {
        // jpeg only provides a path in the cache dir, and the file is overwritten with text below.
        File notAPicture = new File(ScreenHelper.jpeg("broken.jpg", 1, 1, Color.RED).getPath());
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write("no picture".getBytes());
        }
        MainActivity main = MainScreenTest.launch();
        // Request code 0 is the picker's, delivered directly as a successful pick of the
        // unreadable file.
        main.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        ScreenHelper.idleUntil(() -> "Image processing failed!".equals(ShadowToast.getTextOfLatestToast()));
        // No feature screen is started after the failure.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
