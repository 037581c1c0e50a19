/*
 * Binds each collected item to a qbank_item_collect_list row, showing the HTML string from getB in
 * qbank_tv_collect_content; BaseQuickAdapter calls convert once per bound row.
 */
package com.evdanix.qbankbase.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.CollectListVo;

public final class CollectListAdapter extends BaseQuickAdapter<CollectListVo.CollectListItem, BaseViewHolder> {
    public CollectListAdapter() {
        super(R.layout.qbank_item_collect_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectListVo.CollectListItem item) {
        if (helper != null) {
            // Html.fromHtml turns the markup into styled text, so tags show as formatting rather
            // than as raw characters.
            helper.setText(R.id.qbank_tv_collect_content, Html.fromHtml(item != null ? item.getB() : null));
        }
    }
}
