package app.action;

import com.briredex.magicphoto.activity.MagicAlbumActivity;

/**
 * Save button of Magic Album.
 */
public class AlbumSaveListener extends FaceSaveListener {

    public AlbumSaveListener(MagicAlbumActivity activity) {
        super(activity);
    }
}
