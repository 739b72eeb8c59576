package b.magic.photo.task;

import app.action.EffectRequest;
import com.briredex.magicphoto.activity.AgeingShutterActivity;

/**
 * Ageing Shutter (feature 3): the service's older face of the screen's picture.
 */
public class AgeingTask implements Runnable {
    public final AgeingShutterActivity activity;

    public AgeingTask(AgeingShutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EffectRequest.send(activity, activity.imgPath, "type=3", activity.bitmapHandler);
    }
}
