/*
 * Binds each past-paper row and wires up its action button. The row shows the paper name and a
 * percent sign; for state "100" it also shows getN, and getPagerState picks the button label and
 * whether the centre score block appears. A click opens QbankAnswerReportActivity for state "100".
 * Any other state goes through startAnswer, which opens QbankAnswerActivity with a key chosen by
 * state. Both intents use mContext and paper source 5.
 */
package com.evdanix.qbankbase.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.helper.FilterPopupManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;

public final class RealQuestionsAdapter extends BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder> {
    public RealQuestionsAdapter() {
        super(R.layout.qbank_item_real_questions);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PaperList.PaperListItem item) {
        View shadeView;
        if (helper != null && (shadeView = helper.getView(R.id.qbank_v_shade)) != null) {
            // The shade overlay is hidden on each bind whenever the view exists, so a recycled row
            // doesn't keep it showing.
            shadeView.setVisibility(View.GONE);
        }
        if (helper != null) {
            helper.setText(R.id.qbank_tv_test_paper_name, item != null ? item.getPaperName() : null);
        }
        if (helper != null) {
            helper.setText(R.id.qbank_tv_1, "%");
        }
        RelativeLayout leftlAllContent;
        if (helper != null) {
            leftlAllContent = helper.getView(R.id.rl_center_cntent);//中间的正确率（已考）
        }else {
            leftlAllContent=null;
        }
        // Without a holder there is no centre block to toggle, so binding stops here; past this
        // check, helper is non-null.
        if (leftlAllContent==null)
        {
            throw new NullPointerException();
        }

        View leftErrorate;
        if (helper != null) {
            leftErrorate = helper.getView(R.id.tv_tight);
        }else {
            leftErrorate = null;
        }
        leftErrorate.setVisibility(View.VISIBLE);
        // States are compared as strings such as "100". A null getPagerState makes equals throw.
        if (item.getPagerState().equals(String.valueOf(100)))//已考
        {
            if (helper != null) {
                helper.setText(R.id.qbank_tv_grade, (item != null ? item.getN() : null).toString()); //设置正确率
            }

            if (helper != null) {
                helper.setText(R.id.qbank_tv_begin_btn, "查看报告");
            }
            // Only state "100" shows the centre block. Every other branch sets it INVISIBLE, which
            // keeps its space in the layout, unlike GONE.
            leftlAllContent.setVisibility(View.VISIBLE);

        } else if (item.getPagerState().equals(String.valueOf(2))) {

            if (helper != null) {
                helper.setText(R.id.qbank_tv_begin_btn, "继续考试");
            }
            leftlAllContent.setVisibility(View.INVISIBLE);//隐藏中间的正确率

        } else if (item.getPagerState().equals(String.valueOf(0))) {
            if (helper != null) {//开始考试
                helper.setText(R.id.qbank_tv_begin_btn, "开始考试");
            }
            leftlAllContent.setVisibility(View.INVISIBLE);//隐藏中间的正确率

        } else if (item.getPagerState().equals(String.valueOf(4))) {
            if (helper != null) {
                helper.setText(R.id.qbank_tv_begin_btn, "继续考试");
            }
            leftlAllContent.setVisibility(View.INVISIBLE);//隐藏中间的正确率
        } else {
            if (helper != null) {//未知状态
                helper.setText(R.id.qbank_tv_begin_btn, "未知状态");
            }
            leftlAllContent.setVisibility(View.INVISIBLE);//隐藏中间的正确率
        }
        if (helper!=null){
            TextView qbank_tv_begin_btn = (TextView) helper.getView(R.id.qbank_tv_begin_btn);
            if (qbank_tv_begin_btn!=null){
                // A new listener is set on each bind and replaces the one from the row's earlier
                // item, so a click always acts on the item bound last.
                qbank_tv_begin_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getPagerState().equals(String.valueOf(100)))//查看报告
                        {
                            Intent intent = new Intent(mContext, QbankAnswerReportActivity.class);
                            intent.putExtra("QBANK_USERPAPERNUMBER", item.getPaperDoId());
                            // The report intent carries getPaperDoId with type getTypeOne,
                            // QBANK_MOKAOUNIQUE 0 and source 5.
                            intent.putExtra("QBANK_PAPERTYPE", FilterPopupManager.constants.getTypeOne());
                            intent.putExtra("QBANK_MOKAOUNIQUE", 0);
                            intent.putExtra("QBANK_PAPER_SOURCE", 5);
                            mContext.startActivity(intent);
                        } else {//其他状态都走的startAnswer ，具体区别在startAnswer中处理
                            startAnswer(item);
                        }
                    }
                });
            }
        }
    }

    /**
     * Used for every state except "100". States "2" and "4" pass getPaperDoId as QBANK_PRIMARY_KEY
     * and state "0" passes getPaperNumber. Any other state sends no key but still starts the
     * activity.
     */
    private void startAnswer(PaperList.PaperListItem item) {
        Intent intent = new Intent(mContext, QbankAnswerActivity.class);
        intent.putExtra("QBANK_PAPER_SOURCE", 5);
        if (item.getPagerState().equals(String.valueOf(2))) {
            intent.putExtra("QBANK_PRIMARY_KEY", item.getPaperDoId());
        } else if (item.getPagerState().equals(String.valueOf(0))) {
            intent.putExtra("QBANK_PRIMARY_KEY", item.getPaperNumber());
        } else if (item.getPagerState().equals(String.valueOf(4))) {
            intent.putExtra("QBANK_PRIMARY_KEY", item.getPaperDoId());
        }
        mContext.startActivity(intent);
    }


}
