/*
 * Static helpers for the picture flow: resolving a chosen Uri to a file path, rotating and scaling
 * bitmaps, and writing JPEGs at quality 90. Both boolean savers write through saveBitmap, which
 * throws when compression fails, and they turn that failure into false.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's picture and file helpers.
 */
public class ImageUtils {

    //选中图片的文件路径：file Uri 直接取路径，content Uri 从媒体库查询
    public static String getImagePath(Context context, Uri uri) {
        // A file Uri carries its path itself; any other scheme is looked up in the media store's
        // DATA column, and null comes back when the query finds no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
    }

    //按比例缩小后以JPEG写入文件，写入成功返回true
    public static boolean saveScaledBitmap(Bitmap bitmap, File file, int scale) {
        try {
            // Integer division: a 40x30 picture at scale 2 gives 20x15, while a 1x1 picture gives
            // a 0x0 size, createScaledBitmap throws, and the method returns false.
            saveBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale, true), file.getPath());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //把ImageView显示的图片保存到相册目录 Pictures/MagicPhoto
    public static boolean saveToAlbum(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Only bitmap drawables can be saved; an empty view gives null, which fails instanceof, so
        // the method returns false.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures" + File.separator + "MagicPhoto");
        // The result of mkdirs is ignored; a missing folder shows up as the IOException of the
        // write.
        dir.mkdirs();
        try {
            saveBitmap(((BitmapDrawable) drawable).getBitmap(), new File(dir, "image_" + System.currentTimeMillis() + ".jpeg").getPath());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    //屏幕宽度（像素）
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //按角度旋转图片，0度原样返回
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        // Zero returns the very same bitmap object rather than a rotated copy.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    //以JPEG写入指定路径
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // compress reports failure by returning false rather than throwing; turning that into
            // an IOException gives every caller a single failure path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG compression failed: " + path);
            }
        }
    }
}
