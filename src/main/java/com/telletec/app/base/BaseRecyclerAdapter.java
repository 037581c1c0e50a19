/*
 * Base RecyclerView adapter that holds its rows in its own list. On each bind it reattaches click
 * and long-click handlers that report the bound position, then hands off to the subclass's
 * bindItem. setItems replaces the contents and refreshes every row.
 */
package com.telletec.app.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 基础适配器
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    public List<T> items;
    public LayoutInflater inflater;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 填充函数
     */
    public View inflate(@LayoutRes int resource, @Nullable ViewGroup root) {
        // attachToRoot is false: root only supplies layout params, and RecyclerView attaches the
        // view itself.
        return inflater.inflate(resource, root, false);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Copies newItems into the adapter's own list rather than keeping the reference; for example,
     * 5 items replaced by a list of 3 makes getItemCount return 3. A null argument throws from
     * addAll.
     */
    public void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        //获取position
        final int layoutPosition = holder.getLayoutPosition();
        //重新点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, layoutPosition);
                }
            }
        });
        //重新长点击事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, layoutPosition);
                }
                // Returns false, so the long press is not marked as consumed.
                return false;
            }
        });

        //item数据绑定
        bindItem(holder, position);
    }

    protected abstract void bindItem(VH holder, int position);

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }

}
