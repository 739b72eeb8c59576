package app.action;

import app.util.ImageUtils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.briredex.magicphoto.R;

/**
 * Save button of an effect screen: saves the shown picture to the album and says how it went.
 */
public class FaceSaveListener implements View.OnClickListener {
    public final Activity activity;

    public FaceSaveListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageView contentImage = activity.findViewById(R.id.iv_content);
        boolean saved = ImageUtils.saveToAlbum(contentImage);
        Toast.makeText(activity, saved ? "Picture has been saved to album" : "Save failed!", Toast.LENGTH_SHORT).show();
    }
}
