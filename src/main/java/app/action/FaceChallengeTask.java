package app.action;

import com.briredex.magicphoto.activity.MagicFaceActivity;

/**
 * Magic Face (feature 0): the service's comic version of the screen's picture.
 */
public class FaceChallengeTask implements Runnable {
    public final MagicFaceActivity activity;

    public FaceChallengeTask(MagicFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EffectRequest.send(activity, activity.imagePath, "type=0", activity.handler);
    }
}
