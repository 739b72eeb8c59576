/*
 * Centers a banner RecyclerView that uses BannerLayoutManager. onFling turns the projected fling
 * distance into a number of items and smooth-scrolls there. scrollListener, once a scroll that
 * moved the view reaches idle, calls snapToNearestItem, which scrolls away the remaining offset
 * and reports the page. The recyclerView and scroller fields are not assigned here and must be set
 * before any fling, and scrollListener must be added to the view. snapPending is shared so that
 * the idle event ending the snap's own scroll clears the flag instead of starting another snap.
 */
package app.banner.snap;

import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.briredex.magicphoto.banner.layoutmanager.BannerLayoutManager;

/**
 * 让Banner停止滚动后居中显示当前项的SnapHelper
 */
public class BannerSnapHelper extends RecyclerView.OnFlingListener {

    public RecyclerView recyclerView;
    public Scroller scroller; //用于计算惯性滑动的最终距离
    public boolean snapPending = false; //是否正处于居中调整的滚动中

    //惯性滑动时根据最终滑动距离计算目标位置并平滑滚动过去
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // The cast fails for any other layout manager.
        BannerLayoutManager layoutManager = (BannerLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return false;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return false;
        // 非无限循环且偏移已到达边界时，直接return
        if (!layoutManager.infinite && (layoutManager.offset == layoutManager.getMaxOffset()
                || layoutManager.offset == layoutManager.getMinOffset()))
            return false;
        int minFlingVelocity = recyclerView.getMinFlingVelocity(); //允许fling的最小速度
        //计算惯性滑动的最终距离
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

        //获取当前位置
        int currentPosition;

        // The fling distance is divided by the item interval and by the distance ratio, then
        // truncated toward zero. For example, finalY 900, interval 300 and ratio 1 give 3, so from
        // position 5 it scrolls to 8, or to 2 with reverseLayout.
        if (layoutManager.orientation == RecyclerView.VERTICAL && Math.abs(velocityY) > minFlingVelocity) {
            currentPosition = layoutManager.getCurrentPosition();
            //滑动距离折算成的滚动项数
            int nextPosition = (int) (scroller.getFinalY() / layoutManager.interval / layoutManager.getDistanceRatio());
            recyclerView.smoothScrollToPosition(layoutManager.reverseLayout ? currentPosition - nextPosition : currentPosition + nextPosition);
            return true;
        } else if (layoutManager.orientation == RecyclerView.HORIZONTAL && Math.abs(velocityX) > minFlingVelocity) {
            currentPosition = layoutManager.getCurrentPosition();
            int nextPosition;
            nextPosition = (int) (scroller.getFinalX() / layoutManager.interval / layoutManager.getDistanceRatio());
            recyclerView.smoothScrollToPosition(layoutManager.reverseLayout ? currentPosition - nextPosition : currentPosition + nextPosition);
            return true;
        }
        // A fling below the minimum velocity still returns true. The fling is consumed, so
        // RecyclerView runs no default fling, and the idle snap centers the item instead.
        return true;
    }

    //滚动停止后将当前项滚动到居中位置
    public void snapToNearestItem(BannerLayoutManager layoutManager, BannerLayoutManager.OnPageChangeListener pageChangeListener) {
        // The centered offset of the current item, in layout offset units. For example, position 2
        // with interval 300 gives 600. With offset 540 that leaves 60, which ratio 1 turns into 60
        // pixels.
        float itemPosition = 0;
        if (layoutManager.infinite) {
            // In infinite mode, the position offset from the layout manager is used. Otherwise the
            // position is negated when shouldReverseLayout is set, so the target offset has the
            // right sign.
            itemPosition = layoutManager.getCurrentPositionOffset() * layoutManager.interval;
        } else {
            itemPosition = (layoutManager.shouldReverseLayout ? -layoutManager.getCurrentPosition() : layoutManager.getCurrentPosition()) * layoutManager.interval;
        }
        //居中时的偏移量与当前偏移量的差值为需要滚动的距离
        float needScrollTotal = itemPosition - layoutManager.offset;

        //换算成界面上需要滚动的像素
        int targetScroll = (int) (layoutManager.getDistanceRatio() * needScrollTotal);

        //需要滚动
        if (targetScroll != 0) {
            // A non-zero distance starts a snap scroll, and that scroll's own idle event clears
            // snapPending in scrollListener. With zero distance no such event follows, so the else
            // branch clears the flag at once.
            if (layoutManager.orientation == RecyclerView.VERTICAL) {
                recyclerView.smoothScrollBy(0, targetScroll, null);
            } else {
                recyclerView.smoothScrollBy(targetScroll, 0, null);
            }
        } else {
            //不需要滚动
            snapPending = false;
        }
        // The page is reported right away, before the smooth scroll finishes.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(layoutManager.getCurrentPosition());
        }
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Records that the view moved since the last idle, so an idle state change with no
        // movement does not snap.
        boolean scrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            BannerLayoutManager layoutManager = (BannerLayoutManager) recyclerView.getLayoutManager();
            // Every state change is passed on to the page listener, whether or not a snap follows.
            BannerLayoutManager.OnPageChangeListener pageChangeListener = layoutManager.onPageChangeListener;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(newState);
            }
            // Only the idle that ends a real movement is handled, and scrolled is reset for the
            // next gesture.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                // The first idle starts a snap. The idle that ends the snap's own scroll lands in
                // else and clears the flag, so snapping does not repeat.
                if (!snapPending) {
                    snapPending = true;
                    snapToNearestItem(layoutManager, pageChangeListener);//停下来的时候进来一次
                } else {
                    snapPending = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Zero-delta callbacks do not count as movement.
            if (dx != 0 || dy != 0) {
                scrolled = true;
            }
        }
    };
}
