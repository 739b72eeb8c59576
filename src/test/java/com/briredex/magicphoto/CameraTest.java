/*
 * Drives CameraActivity under Robolectric with shadow cameras for both facings. shootAndConfirm
 * plays the device's part: it feeds a generated JPEG to PhotoTakenCallback, presses confirm and
 * waits for the screen to finish, and the next three tests check where that picture went for
 * features 0 and 4. The last test runs retake, camera switch, pause and resume, tap to focus and
 * the up button on one screen, in that order.
 */
package com.briredex.magicphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import b.magic.photo.task.PhotoTakenCallback;
import com.briredex.magicphoto.activity.CameraActivity;
import com.briredex.magicphoto.activity.MagicFaceActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    /**
     * BabyPredictionTest also calls this as a plain method, so it must stay public and depend on
     * no state of this class.
     */
    @Before
    public void cameras() {
        ScreenHelper.grantPermissions();
        // Each facing is registered under its own constant as the camera id, back 0 and front 1,
        // so the switch button has two cameras to move between.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    static ActivityController<CameraActivity> open(int featuresType) {
        // FeaturesType picks what the screen does with the confirmed picture; these tests use 0
        // for Magic Face and 4 for Baby Prediction.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("FeaturesType", featuresType);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup();
    }

    //Shoots a picture of this size, as the device hands it over, and confirms it.
    static CameraActivity shootAndConfirm(int featuresType, int width, int height) throws Exception {
        CameraActivity camera = open(featuresType).get();
        // The shutter press comes first, then the callback is invoked directly with the generated
        // bytes, as the device would after taking the picture.
        camera.findViewById(R.id.take_photo_button).performClick();
        byte[] jpeg = Files.readAllBytes(ScreenHelper.jpeg("shot.jpg", width, height, Color.BLUE).toPath());
        new PhotoTakenCallback(camera).onPictureTaken(jpeg, camera.camera);
        assertEquals(View.VISIBLE, camera.confirmPhotoButton.getVisibility());
        camera.confirmPhotoButton.performClick();
        // Confirming finishes the screen only once its processing is done, so the test idles until
        // isFinishing turns true.
        ScreenHelper.idleUntil(camera::isFinishing);
        return camera;
    }

    @Test
    public void pictureForMagicFaceOpensItWithTheHalfSizeCopy() throws Exception {
        // Magic Face receives a half-size copy: the 40x30 shot arrives as a picture 20px wide.
        Intent opened = shadowOf(shootAndConfirm(0, 40, 30)).getNextStartedActivity();
        assertEquals(MagicFaceActivity.class.getName(), opened.getComponent().getClassName());
        Bitmap copy = BitmapFactory.decodeFile(opened.getStringExtra("imgPath"));
        assertEquals(20, copy.getWidth());
    }

    @Test
    public void aPictureTooSmallToCopyOpensTheFeatureWithTheSavedFile() throws Exception {
        // A 1x1 shot halves to 0x0, so no copy can be made; the screen shows the failure toast and
        // opens Magic Face with the full saved file from the MagicPhoto folder instead.
        Intent opened = shadowOf(shootAndConfirm(0, 1, 1)).getNextStartedActivity();
        // Idling lets any toast that was posted appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Image processing failed!", ShadowToast.getTextOfLatestToast());
        assertEquals("MagicPhoto", new File(opened.getStringExtra("imgPath")).getParentFile().getName());
    }

    @Test
    public void pictureForBabyPredictionGoesBackAsTheSavedFile() throws Exception {
        // For feature 4 the screen's result intent carries the saved file's Uri, and the file
        // keeps the full 40px width.
        CameraActivity camera = shootAndConfirm(4, 40, 30);
        File saved = new File(shadowOf(camera).getResultIntent().getData().getPath());
        assertEquals("MagicPhoto", saved.getParentFile().getName());
        assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void retakeSwitchPauseFocusAndBack() {
        ActivityController<CameraActivity> screen = open(0);
        CameraActivity camera = screen.get();
        camera.findViewById(R.id.take_photo_button).performClick();
        // Retake hides both buttons, clears the stored bytes and leaves the preview running.
        camera.afreshPhotoView.performClick();
        assertEquals(View.INVISIBLE, camera.confirmPhotoButton.getVisibility());
        assertEquals(View.INVISIBLE, camera.afreshPhotoView.getVisibility());
        assertNull(camera.pictureData);
        assertTrue(shadowOf(camera.camera).isPreviewing());

        // Each press opens the other camera, which is checked through the id opened last.
        camera.switchCameraButton.performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        camera.switchCameraButton.performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        // The preview layout still has two children after two switches, so switching replaces
        // views rather than stacking them.
        assertEquals(2, camera.previewLayout.getChildCount());
        Camera back = camera.camera;
        // Pausing releases the open camera, and resuming rebuilds the preview with two children
        // again.
        screen.pause();
        assertTrue(shadowOf(back).isReleased());
        screen.resume();
        assertEquals(2, camera.previewLayout.getChildCount());

        // A tap at (150, 200) draws the focus box and requests auto focus; with no focus result
        // arriving, advancing the clock three seconds fires the timeout toast and clears the box.
        camera.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 150, 200, 0));
        assertNotNull(camera.focusView.focusRect);
        assertTrue(shadowOf(camera.camera).hasRequestedAutoFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Auto focus timeout, please adjust the appropriate position to shoot!", ShadowToast.getTextOfLatestToast());
        assertNull(camera.focusView.focusRect);

        // The home item is the action bar's up arrow, and selecting it finishes the screen.
        camera.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(camera.isFinishing());
    }
}
