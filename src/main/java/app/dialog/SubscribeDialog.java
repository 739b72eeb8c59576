/*
 * Transparent-styled dialog with a close icon and a subscribe icon, each wired to a listener that
 * holds this dialog. It shows itself during construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.briredex.magicphoto.R;

/**
 * Dialog showing the subscription info.
 *
 */
public class SubscribeDialog extends Dialog {
    public Context context;
    public SubscribeDialog(Context context) {
        super(context, R.style.TransparentDialogStyle);
        this.context = context;
        View view = View.inflate(context,R.layout.layout_subscribe, null);
        ImageView close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(new CloseClickListener(this));
        view.findViewById(R.id.iv_sub).setOnClickListener(new SubscribeClickListener(this));
        // Not cancelable, so back presses and outside taps do nothing; only the two icons can
        // close it.
        setCancelable(false);
        setContentView(view);
        show();
    }
}
