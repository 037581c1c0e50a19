/*
 * Binds a third-level exam point row: the name from getB and stars drawn by FilterUtils.showStars
 * into the ll_star layout.
 */
package com.evdanix.qbankbase.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.ExamPointVo;
import com.evdanix.qbankbase.helper.FilterUtils;

public final class ExamPointLev3Adapter extends BaseQuickAdapter<ExamPointVo, BaseViewHolder> {
    public ExamPointLev3Adapter() {
        super(R.layout.qbank_item_exam_point_lev3);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamPointVo lev3) {
        helper.setText(R.id.tv_lev3_name, lev3 != null ? lev3.getB() : null);
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_star);
        // The number passed is getD plus one, so a getD of 2 passes 3.
        FilterUtils.showStars((lev3 != null ? lev3.getD() : null)+1, linearLayout, mContext);
    }
}
