/*
 * BaseQuickAdapter over paper list items: inflates the chapter row layout and sets only the paper
 * name as each row's text; nothing else of the item is shown.
 */
package com.evdanix.qbankbase.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.PaperList;

/**
 * 章节列表: one chapter per row.
 */
public final class ChapterTestAdapter extends BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder> {
    public ChapterTestAdapter() {
        super(R.layout.qbank_item_chapter_test);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperList.PaperListItem item) {
        helper.setText(R.id.qbank_tv_chapter_name, item.getPaperName());
    }
}
