package app.action;

import android.os.Message;
import android.view.View;

import app.listener.ItemClickListener;
import com.briredex.magicphoto.activity.MagicAlbumActivity;

/**
 * Filter list clicks of Magic Album (feature 1): highlights the filter and shows the picture
 * itself for filter 0 ("Original"), else the service's result for that filter.
 */
public class AlbumFilterListener implements ItemClickListener {
    public final MagicAlbumActivity activity;

    public AlbumFilterListener(MagicAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, final int position) {
        activity.adapter.selectedPosition = position;
        activity.adapter.notifyDataSetChanged();
        activity.loadingDialog.showMessage("Loading...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (position == 0) {
                    Message.obtain(activity.handler, 200, activity.imagePath).sendToTarget();
                } else {
                    EffectRequest.send(activity, activity.imagePath, "type=1&filter=" + position, activity.handler);
                }
            }
        }).start();
    }
}
