/*
 * Closes the subscription dialog when its close icon is tapped, and does nothing else.
 */
package app.dialog;

import android.view.View;

/**
 * Close click listener
 *
 */
public class CloseClickListener implements View.OnClickListener {
    public final SubscribeDialog dialog;
    public CloseClickListener(SubscribeDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
