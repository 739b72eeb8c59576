/*
 * On click, looks up the type code at the bound position in the adapter's current list and passes
 * that code, not the position, to the listener.
 */
package app.adapter;

import android.view.View;

public class RecentClickListener implements View.OnClickListener {
    public final RecentAdapter adapter;
    public final int position;

    public RecentClickListener(RecentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, adapter.types.get(position));
    }
}
