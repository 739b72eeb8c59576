/*
 * Keeps one float offset as the whole scroll state and rebuilds the visible pages from it on every
 * layout and scroll. onLayoutChildren measures the first page to set interval, clamps offset
 * between getMinOffset and getMaxOffset, and calls layoutPages. scrollBy moves offset by the
 * delta, clamps it the same way and returns the pixels actually used, which is how RecyclerView
 * learns that an edge is reached. getCurrentPosition turns offset back into a page index.
 */
package com.briredex.magicphoto.banner.layoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays the banner pages out one interval apart along the orientation, the page at the current
 * offset centred. Pages don't wrap around, so infinite stays false.
 */
public class BannerLayoutManager extends RecyclerView.LayoutManager {

    public int orientation;
    public boolean infinite = false;
    public boolean reverseLayout = false;
    /**
     * Copied from reverseLayout at each layout pass, so a change to reverseLayout takes effect
     * only on the next layout.
     */
    public boolean shouldReverseLayout = false;
    /**
     * Scroll offset: page p is centred when offset is p * interval (-p * interval when reversed).
     */
    public float offset;
    /**
     * Distance between the centres of two pages: a page's size along the orientation.
     */
    public int interval;
    public OnPageChangeListener onPageChangeListener;

    public BannerLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaching first empties the list, so an empty adapter leaves no stale pages; in that
        // case offset also goes back to 0.
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            offset = 0;
            return;
        }
        shouldReverseLayout = reverseLayout;
        // Every page is taken to be as long as page 0: its measured width (or height) becomes
        // interval, and the page is recycled at once, since layoutPages fetches the pages itself.
        View page = recycler.getViewForPosition(0);
        measureChildWithMargins(page, 0, 0);
        interval = orientation == RecyclerView.HORIZONTAL ? getDecoratedMeasuredWidth(page) : getDecoratedMeasuredHeight(page);
        recycler.recycleView(page);
        // Clamping keeps the offset valid when the item count shrinks: with 3 pages of 300px the
        // maximum is 600, so an old offset of 900 becomes 600 and the last page stays centred.
        offset = Math.max(getMinOffset(), Math.min(getMaxOffset(), offset));
        layoutPages(recycler);
    }

    //Places the pages that are in sight around the centre, and recycles the others.
    public void layoutPages(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        boolean horizontal = orientation == RecyclerView.HORIZONTAL;
        int space = horizontal ? getWidth() : getHeight();
        for (int position = 0; position < getItemCount(); position++) {
            // shift is the page's distance from the centre: with interval 300 and offset 450, page
            // 1 lies at -150 and page 2 at +150.
            float shift = (shouldReverseLayout ? -position : position) * interval - offset;
            // A page is skipped once its centre lies half the view plus half a page away; in a
            // 1080px view with 300px pages that limit is (1080+300)/2 = 690.
            if (Math.abs(shift) >= (space + interval) / 2f) {
                continue;
            }
            View page = recycler.getViewForPosition(position);
            addView(page);
            measureChildWithMargins(page, 0, 0);
            int width = getDecoratedMeasuredWidth(page);
            int height = getDecoratedMeasuredHeight(page);
            // Each page is centred in the view and then moved by shift along the orientation;
            // across the orientation it stays centred.
            int left = (getWidth() - width) / 2 + (horizontal ? Math.round(shift) : 0);
            int top = (getHeight() - height) / 2 + (horizontal ? 0 : Math.round(shift));
            layoutDecorated(page, left, top, left + width, top + height);
        }
        // Whatever was scrapped but not re-added is off screen; the loop walks a copy because
        // recycleView removes entries from the scrap list.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    public int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // With no pages laid out there is nothing to scroll, so 0 is returned and RecyclerView
        // stops.
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        // The new offset is clamped, so at the last page a further drag moves nothing and consumed
        // comes out 0.
        float target = Math.max(getMinOffset(), Math.min(getMaxOffset(), offset + delta / getDistanceRatio()));
        // consumed is the part of delta actually applied: from offset 580 with a maximum of 600, a
        // delta of 50 gives target 600 and consumed 20.
        int consumed = Math.round((target - offset) * getDistanceRatio());
        offset = target;
        layoutPages(recycler);
        return consumed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The position is clamped to pages that exist, and the distance is the change from the
        // current offset to that page's centred offset; RecyclerView.smoothScrollBy then carries
        // it out through scrollBy.
        int target = Math.max(0, Math.min(getItemCount() - 1, position));
        int distance = Math.round(((shouldReverseLayout ? -target : target) * interval - offset) * getDistanceRatio());
        if (orientation == RecyclerView.HORIZONTAL) {
            recyclerView.smoothScrollBy(distance, 0);
        } else {
            recyclerView.smoothScrollBy(0, distance);
        }
    }

    //Pixels scrolled per unit of offset.
    public float getDistanceRatio() {
        return 1f;
    }

    /**
     * Unreversed, the offset runs from 0 to (count-1)*interval; reversed, the range mirrors to run
     * from -(count-1)*interval up to 0.
     */
    public float getMaxOffset() {
        return shouldReverseLayout ? 0 : (getItemCount() - 1) * interval;
    }

    public float getMinOffset() {
        return shouldReverseLayout ? -(getItemCount() - 1) * interval : 0;
    }

    //The page nearest to the centre.
    public int getCurrentPosition() {
        // Before the first layout interval is 0, and dividing by it would give NaN or infinity, so
        // page 0 is reported.
        if (interval == 0) {
            return 0;
        }
        // Rounding picks the nearer page: offset 450 with interval 300 gives 1.5, which rounds to
        // 2; the absolute value makes reversed offsets give positive indexes as well.
        return Math.min(getItemCount() - 1, Math.round(Math.abs(offset) / interval));
    }

    //The signed page step of the offset nearest to the current one.
    public int getCurrentPositionOffset() {
        // Unlike getCurrentPosition, this keeps the sign and is not capped: a reversed offset of
        // -600 with interval 300 gives -2.
        return interval == 0 ? 0 : Math.round(offset / interval);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
