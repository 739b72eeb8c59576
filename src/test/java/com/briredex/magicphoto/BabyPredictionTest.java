/*
 * Walks the Baby Prediction screen end to end. Pressing predict with no pictures only shows a
 * toast. One slot is then filled from a gallery result and the other from a confirmed camera shot,
 * and predict finally opens the result screen. The started intents are checked for their request
 * codes, 400 for the gallery and 500 for the camera, and the results are fed back through the
 * shadow activity.
 */
package com.briredex.magicphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.briredex.magicphoto.activity.BabyPredictionActivity;
import com.briredex.magicphoto.activity.BabyPredictionResultActivity;
import com.briredex.magicphoto.activity.CameraActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyPredictionTest {

    @Test
    public void galleryAndCameraPicturesFillTheSlotsThenPredictOpensTheResult() throws Exception {
        // Calls the camera set-up by hand, since CameraTest's @Before does not run for this class;
        // it grants permissions and registers the front and back cameras that the camera screen
        // needs later.
        new CameraTest().cameras();
        BabyPredictionActivity baby = Robolectric.buildActivity(BabyPredictionActivity.class).setup().get();
        ShadowActivity screen = shadowOf(baby);
        // Opening the screen records feature 4 in the database, which is checked through a helper
        // from the effect screens' test.
        assertEquals(List.of(4), EffectScreensTest.recordedFeatures());
        baby.findViewById(R.id.iv_prediction).performClick();
        assertEquals("Please choose two pictures", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getNextStartedActivity());

        baby.addButton0.performClick();
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        assertEquals("image/*", gallery.intent.getType());
        assertEquals(400, gallery.requestCode);
        Uri picked = Uri.fromFile(ScreenHelper.jpeg("slot0.jpg", 40, 30, Color.GREEN));
        // A file Uri resolves straight to its path in ImageUtils.getImagePath, without needing a
        // media store row.
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        baby.findViewById(R.id.iv_open_camera1).performClick();
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(4, camera.intent.getIntExtra("FeaturesType", -1));
        assertEquals(500, camera.requestCode);
        CameraActivity shot = CameraTest.shootAndConfirm(4, 40, 30);
        // The camera screen's own result code and intent are passed on, just as the system would
        // return them to the waiting screen.
        screen.receiveResult(camera.intent, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());

        // The pictures show up asynchronously, so the test idles until both image views have a
        // drawable before checking them.
        ScreenHelper.idleUntil(() -> baby.picture0.getDrawable() != null && baby.picture1.getDrawable() != null);
        // A filled slot dims its add button to 0.4.
        assertEquals(0.4f, baby.addButton0.getAlpha(), 0f);
        assertEquals(0.4f, baby.addButton1.getAlpha(), 0f);
        // getNextStartedActivity pops starts in order, so the older ones must go first or the
        // predict intent would not be the next one read.
        while (screen.getNextStartedActivity() != null) {
            // drops the gallery and camera starts
        }
        baby.findViewById(R.id.iv_prediction).performClick();
        Intent result = screen.getNextStartedActivity();
        assertEquals(BabyPredictionResultActivity.class.getName(), result.getComponent().getClassName());
        // Building the result screen from the real intent checks that it starts without throwing.
        Robolectric.buildActivity(BabyPredictionResultActivity.class, result).setup();
    }
}
