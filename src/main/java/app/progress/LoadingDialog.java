/*
 * Shows a centered loading dialog with an animated image and an optional text line, and hides it
 * again. showMessage, updateMessage and dismissDialog post message codes to a main-looper Handler:
 * 0 shows or updates, 1 sets the text, 2 dismisses, and 3 shows or updates and then sets the text.
 * UI work therefore runs on the main thread in posting order. showDialog creates the shared dialog
 * and messageView fields, and code 2 clears the dialog.
 */
package app.progress;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import com.briredex.magicphoto.R;

import java.util.List;

/**
 * Loading dialog
 *
 */
public class LoadingDialog {

    public Context context;
    public boolean cancelOnTouchOutside = false;
    public boolean cancelable = true;
    public TextView messageView = null;
    public AlertDialog dialog = null;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Code 0, from showMessage: if a dialog is already open, only its text
                    // changes, through a further code 1 message. Otherwise a new dialog is built
                    // here directly, because this code already runs on the main thread.
                    String message1 = (String) msg.obj;
                    if(dialog!=null){
                        updateMessage(LoadingDialog.this, message1);
                    }
                    else{
                        showDialog(LoadingDialog.this, message1);
                    }
                    break;

                // Code 3 first makes sure a dialog exists with empty text. It has no break, so it
                // runs on into code 1 with its own msg.obj as the text.
                case 3:
                    if(dialog!=null){
                        updateMessage(LoadingDialog.this, "");
                    }else{
                        showDialog(LoadingDialog.this, "");
                    }
                    // falls through to the message update below
                case 1:
                    // Code 1 needs messageView from an earlier showDialog. A visible view gets
                    // non-empty text set or is hidden on empty text. A hidden view is given
                    // non-empty text and shown, and stays hidden on empty text; for example,
                    // "Saving" on a hidden view shows it.
                    String message2 = (String) msg.obj;
                    if(messageView.getVisibility() == View.VISIBLE){
                        if(!TextUtils.isEmpty(message2)){
                            messageView.setText(message2);
                        }else{
                            messageView.setVisibility(View.GONE);
                        }
                    }
                    else{
                        if(!TextUtils.isEmpty(message2)){
                            messageView.setText(message2);
                            messageView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 2:
                    //dismiss
                    if(dialog != null){
                        dialog.dismiss();
                        dialog.cancel();
                        // Clearing the reference makes the next code 0 or 3 build a new dialog
                        // instead of updating this closed one.
                        dialog = null;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public static void updateMessage(LoadingDialog loadingDialog, String message){
        // Posts code 1 instead of touching messageView directly, so the change runs on the main
        // thread after any messages already queued.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = message;
        loadingDialog.handler.sendMessage(msg);
    }

    public static void showDialog(LoadingDialog loadingDialog, String message){
        // Returns without building anything while the app is in the background, leaving dialog and
        // messageView as they were.
        if(loadingDialog.isAppBackground(loadingDialog.context))
            return;
        View viewLoading = View.inflate(loadingDialog.context, R.layout.layout_prograss_dialog,null);
        loadingDialog.dialog = new AlertDialog.Builder(loadingDialog.context,R.style.TransparentDialogStyle)
                .create();
        loadingDialog.dialog.setCancelable(loadingDialog.cancelable);
        //prevent user from touching outside.
        loadingDialog.dialog.setCanceledOnTouchOutside(loadingDialog.cancelOnTouchOutside);
        loadingDialog.messageView = viewLoading.findViewById(R.id.loading_msg);

        //load the loading image.
        ImageView picture = viewLoading.findViewById(R.id.iv_load);
        RequestManager requestManager = Glide.with(loadingDialog.context);
        // Keyed on the app version signature, so cached frames are dropped after an app update.
        RequestBuilder<Drawable> requestBuilder = requestManager.load(R.drawable.load);
        Key signature = ApplicationVersionSignature.obtain(loadingDialog.context);
        requestBuilder.apply(new RequestOptions().signature(signature)).into(picture);
        if(TextUtils.isEmpty(message)){
            loadingDialog.messageView.setVisibility(View.GONE);
        }else{
            loadingDialog.messageView.setVisibility(View.VISIBLE);
            loadingDialog.messageView.setText(message);
        }
        loadingDialog.dialog.show();
        // Size and gravity are set after show(), and the content view after that, because
        // AlertDialog sets up its own window layout when it is first shown, which would override
        // values applied earlier.
        Window window = loadingDialog.dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        loadingDialog.dialog.getWindow().setContentView(viewLoading);
    }

    public LoadingDialog(Context context){
        this.context = context;
    }

    // True when this app's process is in the background.
    public final boolean isAppBackground(Context context) {
        // Looks for the entry whose process name equals the package name. Only
        // IMPORTANCE_BACKGROUND counts as background, so any other level returns false, as does a
        // process not in the list.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    public void showMessage(String message){
        if(isAppBackground(context))
            return;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * Posts code 2, so it runs after any show or update already queued; with no dialog open it
     * does nothing.
     */
    public void dismissDialog(){
        //dismiss
        handler.sendEmptyMessage(2);
    }
}
