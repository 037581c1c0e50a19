/*
 * Binds each paper to the real-question row with its shade hidden. A state of exactly "100" counts
 * as finished: the centre block shows and the button opens the report. Otherwise the centre block
 * is hidden and the button reopens the answer screen. Both paths pass the paper-do id and the
 * source that source() maps from the type.
 */
package com.evdanix.qbankbase.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.helper.FilterPopupManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;

/**
 * 做题记录: the papers done of one type; a finished one opens its report, the others go on answering.
 */
public final class QbankTestRecordAdapter extends BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder> {
    /**
     * The click handlers read this field when they are clicked, so setType also changes what rows
     * already on screen open.
     */
    private int type = FilterPopupManager.constants.getTypeOne();

    public QbankTestRecordAdapter() {
        super(R.layout.qbank_item_real_questions);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The answer screen's paper source of each record type.
     */
    private int source() {
        if (type == FilterPopupManager.constants.getTypeTwo()) return 11;
        if (type == FilterPopupManager.constants.getTypeThree()) return 4;
        if (type == FilterPopupManager.constants.getTypeFive()) return 1;
        if (type == FilterPopupManager.constants.getTypeNine()) return 2;
        if (type == FilterPopupManager.constants.getTypeTen()) return 8;
        // Every type not matched above falls back to 5.
        return 5;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PaperList.PaperListItem item) {
        // The row layout is shared with the real-question list, and every record hides its shade.
        helper.getView(R.id.qbank_v_shade).setVisibility(View.GONE);
        helper.setText(R.id.qbank_tv_test_paper_name, item.getPaperName());
        helper.setText(R.id.qbank_tv_grade, item.getN());
        // Compared as text, so a null state or any other value, such as "50", counts as
        // unfinished.
        final boolean done = "100".equals(item.getPagerState());
        // INVISIBLE rather than GONE keeps the row the same height in both states.
        helper.getView(R.id.rl_center_cntent).setVisibility(done ? View.VISIBLE : View.INVISIBLE);
        helper.setText(R.id.qbank_tv_begin_btn, done ? "查看报告" : "继续考试");
        helper.getView(R.id.qbank_tv_begin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (done) {
                    intent = new Intent(mContext, QbankAnswerReportActivity.class);
                    intent.putExtra("QBANK_USERPAPERNUMBER", item.getPaperDoId());
                    intent.putExtra("QBANK_PAPERTYPE", type);
                } else {
                    intent = new Intent(mContext, QbankAnswerActivity.class);
                    // The same paper-do id as the report path, under the answer screen's extra
                    // key.
                    intent.putExtra("QBANK_PRIMARY_KEY", item.getPaperDoId());
                }
                intent.putExtra("QBANK_PAPER_SOURCE", source());
                mContext.startActivity(intent);
            }
        });
    }
}
