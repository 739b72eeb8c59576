/*
 * A RecyclerView adapter that shows five drawable images as banner pages. Each bind attaches a
 * BannerClickListener that holds the bound position and sends clicks to this adapter's shared
 * listener field.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import com.briredex.magicphoto.R;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    //五张预览图来自drawable资源的Id
    public int[] banners = new int[]{R.drawable.banner1, R.drawable.banner2, R.drawable.banner3, R.drawable.banner4, R.drawable.banner5};
    /**
     * BannerClickListener reads this field when a click happens, not at bind time, so it can be
     * assigned after items are bound.
     */
    public ItemClickListener listener;

    //创建onCreateViewHolder的子项ViewHolder
    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout params, and RecyclerView adds the
        // view itself.
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_over, parent,false));
    }

    //绑定onCreateViewHolder创建的子项ViewHolder以及子项position，再显示图片和监听事件
    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        holder.image.setImageResource(banners[position]);
        holder.image.setTag(position);
        // A new listener is made on every bind, so a recycled holder always reports its current
        // position.
        holder.itemView.setOnClickListener(new BannerClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // The count follows the array length, so adding a drawable to banners adds a page with no
        // other change.
        return banners.length;
    }

    //创建onCreateViewHolder的子项ViewHolder，找到子项图片imageView
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BannerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
