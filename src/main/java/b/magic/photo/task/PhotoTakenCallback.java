/*
 * Stores the JPEG bytes on the camera screen and reveals the confirm and retake buttons; nothing
 * is decoded or written to disk here.
 */
package b.magic.photo.task;

import android.hardware.Camera;
import android.view.View;

import com.briredex.magicphoto.activity.CameraActivity;

/**
 * Keeps the taken picture's bytes and shows the confirm and retake buttons.
 */
public class PhotoTakenCallback implements Camera.PictureCallback {
    public final CameraActivity activity;

    public PhotoTakenCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Keeping the array on the activity makes it available to the later confirm step; a retake
        // clears it again, as the camera test checks.
        activity.pictureData = data;
        activity.confirmPhotoButton.setVisibility(View.VISIBLE);
        activity.afreshPhotoView.setVisibility(View.VISIBLE);
    }
}
