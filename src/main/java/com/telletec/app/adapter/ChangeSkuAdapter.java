/*
 * A RecyclerView adapter for SetMenuVo entries, where each row shows a name and a choice icon.
 * onCreateViewHolder inflates item_change_sku into a ChangeSkuViewHolder, and bindItem casts each
 * holder back to that type. Binding also marks the entry whose id matches the current user's
 * commodity id as checked.
 */
package com.telletec.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletec.app.R;
import com.telletec.app.base.BaseRecyclerAdapter;
import com.telletec.app.bean.SetMenuVo;
import com.telletec.app.bean.User;
import com.telletec.app.util.UserManager;

public class ChangeSkuAdapter extends BaseRecyclerAdapter<SetMenuVo, RecyclerView.ViewHolder>{

    public ChangeSkuAdapter(Context context) {
        super(context);
    }

    protected void bindSku(ChangeSkuViewHolder holder, int index){
            SetMenuVo bean = getItems().get(index);
            User user = UserManager.getUser();
            // A commodity id other than 0 and -1 that equals this entry's id sets the entry's
            // check flag. The flag is written into the item itself and is never cleared here, so
            // once checked, an entry stays checked.
            if(user.getCommodityId() != 0 && user.getCommodityId() != -1){
                if(user.getCommodityId() == bean.getId()){
                    bean.setCheck(true);
                }
            }

            // INVISIBLE rather than GONE keeps the icon's space in the row whether or not the
            // entry is checked.
            if(bean.isCheck()){
                holder.choiceIcon.setVisibility(View.VISIBLE);
            }else{
                holder.choiceIcon.setVisibility(View.INVISIBLE);
            }
            holder.name.setText(bean.getName());
    }

    public ChangeSkuViewHolder createSkuViewHolder(ViewGroup parent, int viewType){
        return  new ChangeSkuViewHolder(inflate(R.layout.item_change_sku, parent));
    }

    public class ChangeSkuViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        ImageView choiceIcon;
        public ChangeSkuViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_sku_name);
            choiceIcon = (ImageView) itemView.findViewById(R.id.iv_choice_icom);
        }
    }


    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces ChangeSkuViewHolder.
        bindSku((ChangeSkuViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createSkuViewHolder(parent, type);
    }


}
