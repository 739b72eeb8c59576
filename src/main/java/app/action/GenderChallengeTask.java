/*
 * Sends the screen's picture through EffectRequest.send with the type given at construction; the
 * outcome arrives as message 200 or 500 on the screen's handler.
 */
package app.action;

import com.briredex.magicphoto.activity.GenderChallengeActivity;

/**
 * Gender Challenge: the service's other-gender version of the screen's picture.
 */
public class GenderChallengeTask implements Runnable {
    public final GenderChallengeActivity activity;
    public final String type;

    public GenderChallengeTask(GenderChallengeActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        // The type string goes into the query unchanged, so a type of "2" sends effect?type=2.
        EffectRequest.send(activity, activity.imagePath, "type=" + type, activity.handler);
    }
}
