/*
 * Binds an exam point row: the name from getB, the count from getC, and a heat number from getF
 * that is capped at 99999 for display.
 */
package com.evdanix.qbankbase.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.ExamPointVo;

public final class ExamPointAdapter extends BaseQuickAdapter<ExamPointVo, BaseViewHolder> {
    public ExamPointAdapter() {
        super(R.layout.qbank_item_exam_point);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamPointVo lev1) {
        helper.setText(R.id.tv_ponit_name, lev1 != null ? lev1.getB() : null);

        helper.setText(R.id.tv_child_count, String.valueOf(lev1 != null ? lev1.getC() : null));

        Long fireCount;

        if (lev1 != null) {
            fireCount = lev1.getF();
        } else {
            fireCount = null;
        }

        // A null item or a null getF throws here, after the name and count have already been set.
        if (fireCount == null) {
            throw new NullPointerException();
        }

        // 热度最多显示 99999
        if (99999 < fireCount) {
            // Example: a getF of 120000 shows as 99999. A value of exactly 99999 takes the else
            // branch and shows unchanged.
            helper.setText(R.id.tv_fire_num, "99999");

        } else {
            helper.setText(R.id.tv_fire_num, String.valueOf((lev1 != null ? lev1.getF() : null).longValue()));
        }
    }
}
