/*
 * An adapter for recently used features, given as a list of the same 0–4 type codes
 * FunctionAdapter uses. The constructor keeps the caller's list reference, and getItemCount reads
 * its size each time, so changes to that list appear after rebinding. RecentClickListener reports
 * the stored type code rather than the row position.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import com.briredex.magicphoto.R;
import com.briredex.magicphoto.widget.FontTextView;

import java.util.List;

/**
 * 最近使用功能列表适配类
 */
public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentViewHolder> {

    /**
     * Each element is a feature code, and row n shows the feature of types.get(n). For example,
     * [3, 0] shows Ageing Shutter and then Magic Face.
     */
    public List<Integer> types;
    public ItemClickListener listener;

    //创建onCreateViewHolder的子项ViewHolder
    @Override
    public RecentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecentViewHolder(View.inflate(parent.getContext(), R.layout.item_recent, null));
    }

    //创建适配器，传入功能类型列表
    public RecentAdapter(List<Integer> types) {
        this.types = types;
    }

    //绑定onCreateViewHolder创建的子项ViewHolder以及子项position，再显示图片和监听事件
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecentViewHolder holder, int position) {
        // Codes outside 0–4 fall to default, and the row keeps whatever icon and title it had.
        switch (types.get(position)) {
            case 0:
                holder.icon.setImageResource(R.drawable.magic_face);
                holder.title.setText("Magic Face");
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.magic_album);
                holder.title.setText("Magic Album");
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.gender);
                holder.title.setText("Gender Challenge");
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.ageing);
                holder.title.setText("Ageing Shutter");
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.baby);
                holder.title.setText("Baby Prediction");
                break;
            default:
                break;
        }
        // Only the position is captured; the type code is looked up from the list when the click
        // happens.
        holder.itemView.setOnClickListener(new RecentClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list, so the count changes with it.
        return types.size();
    }

    public static class RecentViewHolder extends RecyclerView.ViewHolder {
        public FontTextView title;
        public ImageView icon;

        public RecentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_recent_name);
            icon = itemView.findViewById(R.id.iv_recent_img);

        }
    }
}
