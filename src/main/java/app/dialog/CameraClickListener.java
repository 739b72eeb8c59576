/*
 * Opens the camera screen from the photo-source sheet, passing the sheet's feature type as the
 * "FeaturesType" extra, then closes the sheet.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.briredex.magicphoto.activity.CameraActivity;

/**
 * Camera click listener
 *
 */
public class CameraClickListener implements View.OnClickListener {
    public final ChoosePhotoDialog dialog;
    public CameraClickListener(ChoosePhotoDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.dialog.activity, CameraActivity.class);
        intent.putExtra("FeaturesType",this.dialog.featuresType);
        this.dialog.activity.startActivity(intent);
        // Closing the sheet here means it is gone when the user returns from the camera screen.
        this.dialog.dismiss();
    }
}
