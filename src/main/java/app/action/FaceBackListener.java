package app.action;

import android.app.Activity;
import android.view.View;

/**
 * Back button of an effect screen: closes it.
 */
public class FaceBackListener implements View.OnClickListener {
    public final Activity activity;

    public FaceBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
