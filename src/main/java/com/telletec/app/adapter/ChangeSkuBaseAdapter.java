/*
 * An adapter built on the video module's BaseRecyclerViewAdapter. It inflates item_change_sku rows
 * into a holder that keeps no view references. onBindItem casts each holder to
 * ChangeSkuBaseViewHolder, which holds because onCreateViewHolder only creates that type, and then
 * calls an empty binding hook.
 */
package com.telletec.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.video.base.BaseRecyclerViewAdapter;
import com.telletec.app.R;

public class ChangeSkuBaseAdapter extends BaseRecyclerViewAdapter{

    public ChangeSkuBaseAdapter(Context context) {
        super(context);
    }

    /**
     * The body is empty, so each row keeps the layout's inflated content whatever the data at
     * index holds.
     */
    protected void bindSku(ChangeSkuBaseViewHolder holder, int index){

    }

    public ChangeSkuBaseViewHolder createSkuViewHolder(ViewGroup parent, int viewType){
        return  new ChangeSkuBaseViewHolder(inflateItemView(R.layout.item_change_sku, parent));
    }

    public class ChangeSkuBaseViewHolder extends RecyclerView.ViewHolder{

        public ChangeSkuBaseViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bindSku((ChangeSkuBaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createSkuViewHolder(parent, type);
    }


}
