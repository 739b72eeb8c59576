/*
 * Bottom sheet that asks where a photo should come from, with a camera row and a photo row. Each
 * row gets a listener that reads the host activity and feature type back from this sheet. Building
 * the sheet also shows it, so callers only need to construct it.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.briredex.magicphoto.R;

/**
 * Dialog which lets the user choose the photo source.
 *
 */
public class ChoosePhotoDialog extends BottomSheetDialog {
    public Activity activity;
    public int featuresType;
    public ChoosePhotoDialog(Activity activity, int featuresType) {
        super(activity,R.style.BottomSheetDialog);
        this.activity = activity;
        this.featuresType = featuresType;
        View view = View.inflate(activity, R.layout.layout_choose_photo_dialog, null);
        view.findViewById(R.id.tv_camera).setOnClickListener(new CameraClickListener(this));
        view.findViewById(R.id.tv_photo).setOnClickListener(new PhotoClickListener(this));
        setContentView(view);
        show();
    }
}
