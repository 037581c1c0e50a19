/*
 * Binds each row of a second-level special practice list. Connector lines above and below the row
 * are hidden at the list ends, and getPagerState picks the button label. The row also shows the
 * title, a practice count from getM and an average rate from getN. A click opens
 * QbankAnswerReportActivity for state "100"; any other state calls startAnswer, which opens
 * QbankAnswerActivity with a key chosen by state. Intents here carry paper source 1.
 */
package com.evdanix.qbankbase.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.helper.FilterPopupManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;

import java.util.Objects;

public final class SpecialPracticeLev2Adapter extends BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder> {
    public SpecialPracticeLev2Adapter() {
        super(R.layout.qbank_item_special_practice_lev2);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PaperList.PaperListItem item) {
        Integer layoutPosition;
        if (helper != null) {
            layoutPosition = helper.getLayoutPosition();
        }else {
            layoutPosition=null;
        }
        // A null holder throws here, so the later helper null checks never see null.
        if (layoutPosition==null)
        {
            throw new NullPointerException();
        }
        // Header rows count toward the layout position, so they are subtracted to get the data
        // index: with one header, layout position 1 becomes position 0.
        int position = layoutPosition-getHeaderLayoutCount();
        // 第一项隐藏上方连线，最后一项隐藏下方连线
        if (position == 0) {
            // Both branches set visibility explicitly because a recycled holder may still carry
            // the line state from another position.
            View qbank_up_line;
            if (helper != null) {
                qbank_up_line = helper.getView(R.id.qbank_up_line);
            }else {
                qbank_up_line=null;
            }
            if (qbank_up_line != null) {
                qbank_up_line.setVisibility(View.INVISIBLE);
            }

        } else {
            View qbank_up_line;
            if (helper != null) {
                qbank_up_line = helper.getView(R.id.qbank_up_line);
            }else {
                qbank_up_line=null;
            }
            if (qbank_up_line != null) {
                qbank_up_line.setVisibility(View.VISIBLE);
            }
        }
        // With three items, position 2 hides the down line. A single item is both first and last,
        // so both of its lines are hidden.
        if (position == mData.size() - 1) {
            View qbank_down_line;
            if (helper != null) {
                qbank_down_line = helper.getView(R.id.qbank_down_line);
            }else {
                qbank_down_line=null;

            }
            if (qbank_down_line != null) {
                qbank_down_line.setVisibility(View.INVISIBLE);
            }

        } else {
            View qbank_down_line;
            if (helper != null) {
                qbank_down_line = helper.getView(R.id.qbank_down_line);
            }else {
                qbank_down_line=null;
            }
            if (qbank_down_line != null) {
                qbank_down_line.setVisibility(View.VISIBLE);
            }
        }
        String pagerState;
        if (item!=null){
            pagerState=item.getPagerState();
        }else {
            pagerState=null;
        }
        // A null item or state stops binding here, before the button label, title, count and rate
        // are set.
        if (pagerState==null)
        {
            throw new NullPointerException();
        }
        // "100" shows the view-report label, "2" and "4" share the continue-practice label, "0"
        // shows random practice, and any other value shows unknown state.
        if (pagerState.equals(String.valueOf(100)))
        {
            if (helper!=null){
              helper.setText(R.id.qbank_tv_random_practice,"查看报告");
            }

        }else if (item.getPagerState().equals(String.valueOf(2)))
        {
            if (helper!=null)
            {
                helper.setText(R.id.qbank_tv_random_practice,"继续练习");

            }
        }else if (item.getPagerState().equals(String.valueOf(0)))
        {
            if (helper!=null)
            {
                helper.setText(R.id.qbank_tv_random_practice,"随机练习");
            }
        }else if (item.getPagerState().equals(String.valueOf(4)))
        {
            if (helper!=null)
            {
                helper.setText(R.id.qbank_tv_random_practice,"继续练习");

            }
        }else {
            if (helper!=null)
            {
                helper.setText(R.id.qbank_tv_random_practice,"未知状态");

            }
        }
        if (helper != null) {
            helper.setText(R.id.qbank_tv_special_lev2_title, item!=null?item.getPaperName():null);
        }
        if (helper!=null){
            // The count is unboxed with intValue, so a count of 3 shows as the label followed by
            // 3. The rate gets a percent sign appended.
            helper.setText(R.id.qbnak_tv_practice_time,"已练习次数 "+(item!=null?item.getM():null).intValue());
        }
        if (helper!=null){
            helper.setText(R.id.qbank_tv_ave_right,"平均正确率 "+(item!=null?item.getN():null)+"%");
        }
        // The listener is replaced on each bind, so a click uses the item bound last to this
        // holder.
        TextView randomPracticeView = (TextView) helper.getView(R.id.qbank_tv_random_practice);
        randomPracticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pagerState;
                if (item!=null){
                    pagerState=item.getPagerState();
                }else {
                    pagerState=null;
                }
                if (pagerState==null)
                {
                    throw new NullPointerException();
                }
                if (pagerState.equals(String.valueOf(100)))//查看报告
                {
                    Intent intent = new Intent(mContext, QbankAnswerReportActivity.class);
                    intent.putExtra("QBANK_USERPAPERNUMBER", item.getPaperDoId());
                    // Unlike the past-paper list, the report intent here uses type getTypeTwelve
                    // and source 1.
                    intent.putExtra("QBANK_PAPERTYPE", FilterPopupManager.constants.getTypeTwelve());
                    intent.putExtra("QBANK_MOKAOUNIQUE", 0);
                    intent.putExtra("QBANK_PAPER_SOURCE", 1);
                    mContext.startActivity(intent);
                } else {//其他状态都走的startAnswer ，具体区别在startAnswer中处理
                    startAnswer(item);
                }
            }
        });

    }

    /**
     * States "2" and "4" pass getPaperDoId as QBANK_PRIMARY_KEY and state "0" passes
     * getChaperName. Any other state passes no key but still starts the activity.
     */
    private void startAnswer(PaperList.PaperListItem item) {
        Intent intent = new Intent(mContext, QbankAnswerActivity.class);
        intent.putExtra("QBANK_PAPER_SOURCE", 1);

        // Objects.equals lets a null item or null state fall through every branch without
        // throwing.
        if (Objects.equals(item!=null?item.getPagerState():null, String.valueOf(2))) {
            intent.putExtra("QBANK_PRIMARY_KEY", item!=null?item.getPaperDoId():null);

        } else if (Objects.equals(item!=null?item.getPagerState():null, String.valueOf(0))) {
            intent.putExtra("QBANK_PRIMARY_KEY", item!=null? item.getChaperName():null);

        } else if (Objects.equals(item!=null? item.getPagerState():null, String.valueOf(4))) {
            intent.putExtra("QBANK_PRIMARY_KEY", item!=null?item.getPaperDoId():null);

        }
        mContext.startActivity(intent);
    }

}
