package app.action;

import com.briredex.magicphoto.activity.MagicAlbumActivity;

/**
 * Back button of Magic Album.
 */
public class AlbumBackListener extends FaceBackListener {

    public AlbumBackListener(MagicAlbumActivity activity) {
        super(activity);
    }
}
