/*
 * Opens the system picker for any image type and closes the dialog that holds this listener.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

/**
 * Album click listener
 *
 */
public class PhotoClickListener implements View.OnClickListener {
    public final ChoosePhotoDialog dialog;
    public PhotoClickListener(ChoosePhotoDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 0 is handled in MainActivity.onActivityResult.
        this.dialog.activity.startActivityForResult(intent, 0);
        // The dialog is dismissed right after the picker starts; the chosen picture comes back to
        // the dialog's activity, not here.
        this.dialog.dismiss();
    }
}
