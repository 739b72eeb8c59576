/*
 * Builds the banner's whole scrolling set-up in the constructor: a horizontal BannerLayoutManager,
 * plus one BannerSnapHelper that is registered both as the fling listener and, through its
 * scrollListener, as a scroll listener.
 */
package com.briredex.magicphoto.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.snap.BannerSnapHelper;
import com.briredex.magicphoto.banner.layoutmanager.BannerLayoutManager;

/**
 * Banner list: pages laid out by a BannerLayoutManager that settle centred through a BannerSnapHelper.
 */
public class BannerLayout extends RecyclerView {

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new BannerLayoutManager(RecyclerView.HORIZONTAL));
        BannerSnapHelper snapHelper = new BannerSnapHelper();
        snapHelper.recyclerView = this;
        // The snap helper gets the list and a decelerating scroller before it is registered, since
        // flings reach it from then on.
        snapHelper.scroller = new Scroller(context, new DecelerateInterpolator());
        setOnFlingListener(snapHelper);
        addOnScrollListener(snapHelper.scrollListener);
    }
}
