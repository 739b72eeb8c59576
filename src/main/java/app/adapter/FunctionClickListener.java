/*
 * Click handler that passes the view and its bound position to the feature adapter's listener.
 */
package app.adapter;

import android.view.View;

public class FunctionClickListener implements View.OnClickListener {
    public final FunctionAdapter adapter;
    public final int position;

    public FunctionClickListener(FunctionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, position);
    }
}
