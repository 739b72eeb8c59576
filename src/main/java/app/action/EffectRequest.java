package app.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.briredex.magicphoto.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The call to the effect service that every effect task shares. Posts 200 with the result
 * picture's path, or 500 with the text to show.
 */
public class EffectRequest {

    /**
     * POSTs the picture to the service's effect?query and posts the outcome to the handler.
     * Runs on a worker thread.
     */
    public static void send(Context context, String imagePath, String query, Handler handler) {
        Message msg;
        try {
            URL url = new URL(context.getString(R.string.effect_server) + "effect?" + query);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "image/jpeg");
            copy(new FileInputStream(imagePath), connection.getOutputStream());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                File result = new File(context.getExternalCacheDir(), System.currentTimeMillis() + "effect.jpg");
                copy(connection.getInputStream(), new FileOutputStream(result));
                msg = Message.obtain(handler, 200, result.getPath());
            } else {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                copy(connection.getErrorStream(), text);
                msg = Message.obtain(handler, 500, text.toString("UTF-8"));
            }
            connection.disconnect();
        } catch (IOException e) {
            msg = Message.obtain(handler, 500, "Effect service unreachable!");
        }
        msg.sendToTarget();
    }

    //Copies the stream to the end and closes both.
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
        }
    }
}
