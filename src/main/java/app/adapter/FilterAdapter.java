/*
 * An adapter for a fixed list of ten filters. onBindViewHolder maps each position to a hard-coded
 * preview drawable and label, and highlights the entry whose position equals selectedPosition.
 * Clicks go through FilterClickListener to the listener passed to the constructor. The adapter
 * never changes selectedPosition itself, so code outside it must set the field and rebind the
 * affected items to move the highlight.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import com.briredex.magicphoto.R;
import com.briredex.magicphoto.widget.FontTextView;

/**
 * 滤镜列表适配类
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * -1 matches none of positions 0–9, so no item is highlighted at first.
     */
    public int selectedPosition = -1;
    public Context context;
    public ItemClickListener listener;

    //创建onCreateViewHolder的子项ViewHolder
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent given, the layout_* attributes on the root of item_magic_album are not
        // turned into layout params here.
        return new FilterViewHolder(View.inflate(parent.getContext(), R.layout.item_magic_album, null));
    }

    //创建适配器，传入Context与监听器
    public FilterAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //绑定onCreateViewHolder创建的子项ViewHolder以及子项position，再显示图片和监听事件
    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        // Each position from 0 to 9 has exactly one case. The default branch is never reached
        // while getItemCount returns 10; if it were, the item would keep the image and title it
        // had before.
        switch (position) {
            case 0:
                holder.image.setImageResource(R.drawable.filter0);
                holder.title.setText("Original");
                break;
            case 1:
                holder.image.setImageResource(R.drawable.filter1);
                holder.title.setText("Cartoons");
                break;
            case 2:
                holder.image.setImageResource(R.drawable.filter2);
                holder.title.setText("Pencil");
                break;
            case 3:
                holder.image.setImageResource(R.drawable.filter3);
                holder.title.setText("Colored");
                break;
            case 4:
                holder.image.setImageResource(R.drawable.filter4);
                holder.title.setText("Painting");
                break;
            case 5:
                holder.image.setImageResource(R.drawable.filter5);
                holder.title.setText("Kanagawa");
                break;
            case 6:
                holder.image.setImageResource(R.drawable.filter6);
                holder.title.setText("Lavender");
                break;
            case 7:
                holder.image.setImageResource(R.drawable.filter7);
                holder.title.setText("Strange");
                break;
            case 8:
                holder.image.setImageResource(R.drawable.filter8);
                holder.title.setText("Shout");
                break;
            case 9:
                holder.image.setImageResource(R.drawable.filter9);
                holder.title.setText("Gothic");
                break;
            default:
                break;
        }
        // The listener is created on each bind, so it carries the position this holder shows now.
        holder.itemView.setOnClickListener(new FilterClickListener(this, position));
        // Both branches set the background and the text colour, so a recycled holder that was
        // highlighted is reset when it is bound to another position.
        if (position == selectedPosition) {
            holder.itemLayout.setBackgroundResource(R.drawable.rectangle_background);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.rectangle_background_transparent);
            holder.title.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        // This must stay equal to the number of switch cases above; extra positions would fall to
        // the default branch.
        return 10;
    }

    /**
     * Finds the three views once per holder, so binds do not call findViewById.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public FontTextView title;
        public RelativeLayout itemLayout;

        public FilterViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_filter_item);
            title = itemView.findViewById(R.id.tv_filter_item);
            itemLayout = itemView.findViewById(R.id.rl_item);
        }
    }
}
