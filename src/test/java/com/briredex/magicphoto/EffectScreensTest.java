/*
 * Runs the four effect screens end to end under Robolectric with native graphics, against the
 * local HTTP effect service that is started on port 8091 before each test and stopped after it.
 * Each screen is built with the picture's path in the "imgPath" extra. The test then runs the main
 * looper until the content view shows the colour the service makes from a solid 40 by 30 JPEG, and
 * afterwards saves and leaves. FeaturesList is read back to check which feature ids the screens
 * recorded, and the last test hands results to screens that are already destroyed.
 */
package com.briredex.magicphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.action.FaceChallengeTask;
import app.action.GenderChallengeTask;
import app.db.DatabaseHelper;
import b.magic.photo.task.AgeingTask;
import com.briredex.magicphoto.activity.AgeingShutterActivity;
import com.briredex.magicphoto.activity.GenderChallengeActivity;
import com.briredex.magicphoto.activity.MagicAlbumActivity;
import com.briredex.magicphoto.activity.MagicFaceActivity;
import effectserver.EffectServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectScreensTest {
    HttpServer server;
    File picture;

    @Before
    public void start() throws Exception {
        server = EffectServer.start(8091);
        // The expected colours below are all derived from this fill, rgb(200, 40, 10), as read at
        // pixel (10, 10).
        picture = ScreenHelper.jpeg("picture.jpg", 40, 30, Color.rgb(200, 40, 10));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * setup() carries the screen through create, start, resume and visible, so it has already
     * begun its work when this returns; to get a destroyed screen, chain more lifecycle calls on
     * the returned controller.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, File picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("imgPath", picture.getPath());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static <T extends Activity> T open(Class<T> screen, File picture) {
        return start(screen, picture).get();
    }

    //Waits until the screen's picture has this colour (give or take the JPEG's loss).
    static void idleUntilShown(Activity screen, int red, int green, int blue) throws InterruptedException {
        ImageView content = screen.findViewById(R.id.iv_content);
        ScreenHelper.idleUntil(() -> {
            // Until the picture has loaded, the drawable may be missing or of another type, and
            // that counts as not shown yet.
            if (!(content.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            int colour = ((BitmapDrawable) content.getDrawable()).getBitmap().getPixel(10, 10);
            // Each channel may be off by up to 11 to absorb JPEG rounding. For example, inverting
            // 200,40,10 gives 55,215,245, and a decoded 58,212,247 still passes.
            return Math.abs(Color.red(colour) - red) < 12 && Math.abs(Color.green(colour) - green) < 12
                    && Math.abs(Color.blue(colour) - blue) < 12;
        });
    }

    static List<Integer> recordedFeatures() {
        List<Integer> ids = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // There is no ORDER BY, so the list order relied on by callers is the order in which rows
        // come back from the table.
        try (Cursor cursor = db.rawQuery("SELECT featuresId FROM FeaturesList", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        db.close();
        return ids;
    }

    static void assertSavedAndBack(Activity screen) {
        File album = new File(Environment.getExternalStorageDirectory(), "Pictures/MagicPhoto");
        // Files left by earlier saves in the same test are counted first; a folder that does not
        // exist yet counts as zero.
        int before = album.exists() ? album.list().length : 0;
        screen.findViewById(R.id.iv_save).performClick();
        assertEquals("Picture has been saved to album", ShadowToast.getTextOfLatestToast());
        File[] saved = album.listFiles();
        assertEquals(before + 1, saved.length);
        // Only the first listed file is decoded, and a width above zero shows it is a readable
        // image.
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).getWidth() > 0);
        screen.findViewById(R.id.iv_back).performClick();
        // The back button has to finish the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void faceGenderAndAgeingShowTheServiceResult() throws Exception {
        MagicFaceActivity face = open(MagicFaceActivity.class, picture);
        // Type 0 inverts the picture: 255 minus 200, 40, 10 gives 55, 215, 245.
        idleUntilShown(face, 55, 215, 245);
        assertSavedAndBack(face);
        GenderChallengeActivity gender = open(GenderChallengeActivity.class, picture);
        // Type 2 swaps red and blue, which gives 10, 40, 200.
        idleUntilShown(gender, 10, 40, 200);
        assertSavedAndBack(gender);
        AgeingShutterActivity ageing = open(AgeingShutterActivity.class, picture);
        // Type 3 is sepia: grey is (200+40+10)/3 = 83, so red is 83+40 = 123, green is 83+20 = 103
        // and blue is 83.
        idleUntilShown(ageing, 123, 103, 83);
        assertSavedAndBack(ageing);
        // Each screen adds its own feature id once when it opens, in the order the screens were
        // opened.
        assertEquals(List.of(0, 2, 3), recordedFeatures());
    }

    @Test
    public void albumFilterTapHighlightsItAndShowsItsResult() throws Exception {
        MagicAlbumActivity album = open(MagicAlbumActivity.class, picture);
        // The album records id 1 as soon as it opens, before any result has arrived.
        assertEquals(List.of(1), recordedFeatures());
        // Filter 0 lifts by 0 and keeps the channel order, so this colour matches the untouched
        // picture either way.
        idleUntilShown(album, 200, 40, 10);
        RecyclerView filters = album.findViewById(R.id.rv_magic_album);
        // Child 3 is the fourth filter item, so at least four items must have been laid out.
        filters.getChildAt(3).performClick();
        // Filter 3 lifts every channel by 30 and starts at index 3 % 3 = 0, so 200+30, 40+30,
        // 10+30 gives 230, 70, 40.
        idleUntilShown(album, 230, 70, 40);
        assertEquals(3, album.adapter.selectedPosition);
        TextView title = filters.getChildAt(3).findViewById(R.id.tv_filter_item);
        // The selected item's title switches to the accent colour.
        assertEquals(ContextCompat.getColor(album, R.color.colorAccent), title.getCurrentTextColor());

        filters.getChildAt(0).performClick();
        idleUntilShown(album, 200, 40, 10);
        assertSavedAndBack(album);
    }

    @Test
    public void refusalAndNoAnswerShowTheirText() throws Exception {
        // The file is named .jpg but holds text, so the service cannot decode it and answers 400
        // with this message, which the screen shows as a toast.
        File notAPicture = new File(picture.getParent(), "text.jpg");
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write("no picture".getBytes());
        }
        open(MagicFaceActivity.class, notAPicture);
        ScreenHelper.idleUntil(() -> "The picture could not be read.".equals(ShadowToast.getTextOfLatestToast()));

        // With the service down the request cannot connect, so the screen toasts that the service
        // is unreachable and keeps showing the untouched picture, 200, 40, 10.
        server.stop(0);
        AgeingShutterActivity ageing = open(AgeingShutterActivity.class, picture);
        ScreenHelper.idleUntil(() -> "Effect service unreachable!".equals(ShadowToast.getTextOfLatestToast()));
        idleUntilShown(ageing, 200, 40, 10);
    }

    //The user has left the screen before its result comes: the result is dropped, no crash.
    @Test
    public void aResultAfterTheScreenClosedIsDropped() {
        // The whole lifecycle runs to destroy before the task starts, so its result reaches a
        // screen that is gone.
        MagicFaceActivity face = start(MagicFaceActivity.class, picture).pause().stop().destroy().get();
        // run() is called on the test thread and not on a worker, so whatever the task posts back
        // is waiting on the main looper that is drained next; the test passes if nothing throws.
        new FaceChallengeTask(face).run();
        shadowOf(Looper.getMainLooper()).idle();
        GenderChallengeActivity gender = start(GenderChallengeActivity.class, picture).pause().stop().destroy().get();
        new GenderChallengeTask(gender, "2").run();
        shadowOf(Looper.getMainLooper()).idle();
        AgeingShutterActivity ageing = start(AgeingShutterActivity.class, picture).pause().stop().destroy().get();
        new AgeingTask(ageing).run();
        shadowOf(Looper.getMainLooper()).idle();
        MagicAlbumActivity album = start(MagicAlbumActivity.class, picture).pause().stop().destroy().get();
        // The album takes its result through its handler, so a message with what 200 and the image
        // path is sent to it after it has been destroyed.
        Message.obtain(album.handler, 200, album.imagePath).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
