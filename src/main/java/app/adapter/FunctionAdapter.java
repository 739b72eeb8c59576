/*
 * An adapter for five feature cards. Each position sets a background tint, icon, title and
 * subtitle, and clicks go through FunctionClickListener to the listener field. Unlike
 * FilterAdapter, the listener is not a constructor argument; it is assigned on the public field
 * and read only at click time.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import com.briredex.magicphoto.R;
import com.briredex.magicphoto.widget.FontTextView;

/**
 * 全部功能列表适配类
 */
public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {

    /**
     * Must be set before the first click, because FunctionClickListener dereferences it when the
     * click happens.
     */
    public ItemClickListener listener;
    public Context context;

    //创建onCreateViewHolder的子项ViewHolder
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent given, the layout_* attributes on the root of item_all_functions are not
        // turned into layout params here.
        return new FunctionViewHolder(View.inflate(parent.getContext(), R.layout.item_all_functions, null));
    }

    //创建适配器，传入Context
    public FunctionAdapter(Context context) {
        this.context = context;
    }

    //绑定onCreateViewHolder创建的子项ViewHolder以及子项position，再显示图片和监听事件
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
        // Features are numbered 0–4, the same type codes RecentAdapter switches on, so a code
        // names the same feature in both lists. For example, position 3 gives Ageing Shutter,
        // tinted with color3.
        switch (position) {
            case 0:
                // The tint comes from a per-feature color resource loaded through ContextCompat
                // with the constructor's context.
                holder.container.setBackgroundTintList(ContextCompat.getColorStateList(context,R.color.color0));
                holder.icon.setImageResource(R.drawable.magic_face);
                holder.title.setText("Magic Face");
                holder.subtitle.setText("What do you look like in the comic version?");
                break;
            case 1:
                holder.container.setBackgroundTintList(ContextCompat.getColorStateList(context,R.color.color1));
                holder.icon.setImageResource(R.drawable.magic_album);
                holder.title.setText("Magic Album");
                holder.subtitle.setText("Let magic change your filters.");
                break;
            case 2:
                holder.container.setBackgroundTintList(ContextCompat.getColorStateList(context,R.color.color2));
                holder.icon.setImageResource(R.drawable.gender);
                holder.title.setText("Gender Challenge");
                holder.subtitle.setText("What is your other gender.");
                break;
            case 3:
                holder.container.setBackgroundTintList(ContextCompat.getColorStateList(context,R.color.color3));
                holder.icon.setImageResource(R.drawable.ageing);
                holder.title.setText("Ageing Shutter");
                holder.subtitle.setText("Take the time machine and meet the future you.");
                break;
            case 4:
                holder.container.setBackgroundTintList(ContextCompat.getColorStateList(context,R.color.color4));
                holder.icon.setImageResource(R.drawable.baby);
                holder.title.setText("Baby Prediction");
                holder.subtitle.setText("What will you future baby look like.");
                break;
            default:
                break;
        }
        // The listener is made per bind, so a recycled holder reports its current position.
        holder.itemView.setOnClickListener(new FunctionClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // This must match the five switch cases; any extra position would keep the texts and icon
        // of the recycled view.
        return 5;
    }

    /**
     * Finds the card container, icon and both texts once per holder.
     */
    public static class FunctionViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public FontTextView title;
        public FontTextView subtitle;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_all_functions);
            icon = itemView.findViewById(R.id.iv_functions_img);
            title = itemView.findViewById(R.id.tv_functions_name);
            subtitle = itemView.findViewById(R.id.tv_functions_sub);

        }
    }
}
