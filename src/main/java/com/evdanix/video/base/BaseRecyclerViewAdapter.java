/*
 * Base RecyclerView adapter: it holds a raw list, reports its size as the item count, and sends
 * each bind to onBindItem. Subclasses still create their own holders.
 */
package com.evdanix.video.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: the subclass makes the holders and binds each row
 * in onBindItem.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Starts empty, so getItemCount is 0 before setData is called.
     */
    protected List data = new ArrayList();

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * null becomes an empty list. Any other list is kept as given, not copied, so later changes to
     * it show up after the next notify.
     */
    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    public List getData() {
        return data;
    }

    /**
     * attachToRoot is false, so the row gets layout params from the parent but RecyclerView adds
     * it itself.
     */
    protected View inflateItemView(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
