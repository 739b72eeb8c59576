/*
 * Handles a click by passing the clicked view and the position fixed at bind time to the adapter's
 * listener, which is looked up when the click happens.
 */
package app.adapter;

import android.view.View;

/**
 * Banner 图片点击监听
 * 使用构造方法传参方式获得绑定位置position
 */
public class BannerClickListener implements View.OnClickListener {
    public final BannerAdapter adapter;
    public final int position;

    public BannerClickListener(BannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    //回调适配器监听器的点击方法
    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, position);
    }
}
