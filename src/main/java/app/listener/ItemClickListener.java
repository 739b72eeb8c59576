/*
 * Callback for a tap on a list item, given the tapped view and its position.
 */
package app.listener;

import android.view.View;

/**
 * Item click listener
 *
 */
public interface ItemClickListener {

    void onItemClick(View view,int position);
}
