/*
 * Shows fenlu groups read-only. The outer list has one row per group, and each group row hosts its
 * own nested list with one row per answer, showing the answer's type, subject and money. Data
 * flows one way, from setFenLuData into new adapters, and nothing here writes back to the groups
 * or answers.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.List;

/**
 * Description： 不可编辑的fenlu列表
 *
 */
public class QbankFenLuNotEditableRecyclerView extends RecyclerView {
    private Context context;
    private List<Title.FenluGroup> fenluGroups;

    public QbankFenLuNotEditableRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public QbankFenLuNotEditableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QbankFenLuNotEditableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Each call installs a new layout manager and a new group adapter over the given list, so
     * calling it again rebuilds the whole view.
     */
    public void setFenLuData(List<Title.FenluGroup> fenluGroups) {
        this.fenluGroups = fenluGroups;
        setLayoutManager(new LinearLayoutManager(context));
        FenluGroupReadAdapter groupAdapter = new FenluGroupReadAdapter(this.fenluGroups);
        setAdapter(groupAdapter);
    }

    class FenluGroupReadAdapter extends BaseQuickAdapter<Title.FenluGroup, BaseViewHolder> {

        public FenluGroupReadAdapter(@Nullable List<Title.FenluGroup> data) {
            super(R.layout.item_qbank_answer_fenlu_not_edit_group, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Title.FenluGroup item) {
            //小题
            RecyclerView recyclerView = helper.getView(R.id.qbank_rv_fenlu_not_edit_answers);
            // A group row can be rebound for another group, so its nested list gets a new layout
            // manager and adapter on every bind instead of reusing the old ones.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            FenluAnswerReadAdapter answerAdapter = new FenluAnswerReadAdapter(item.getFenluAnswers(), helper.getLayoutPosition());
            recyclerView.setAdapter(answerAdapter);
        }
    }

    class FenluAnswerReadAdapter extends BaseQuickAdapter<Title.FenluAnswer, BaseViewHolder> {
        private int groupPosition; //该分录组的位置

        public FenluAnswerReadAdapter(@Nullable List<Title.FenluAnswer> data, int groupPosition) {
            super(R.layout.item_qbank_answer_fenlu_not_edit_child, data);
            this.groupPosition = groupPosition;
        }

        @Override
        protected void convert(final BaseViewHolder helper, Title.FenluAnswer item) {
            // The type gets a trailing colon. A negative money value, such as the -9999 the
            // editable list stores for an empty field, shows as blank. Any other value prints as a
            // double, e.g. 12 shows as 12.0.
            helper
                    .setText(R.id.qbank_tv_fenlu_answer_not_edit_type, item.getFenluAnswerType() + ":")
                    .setText(R.id.qbank_rl_fenlu_answer_not_edit_subject, item.getFenluAnswerSubject())
                    .setText(R.id.qbank_rl_fenlu_answer_not_edit_money, String.valueOf(item.getFenluAnswerMoney() >= 0 ? item.getFenluAnswerMoney() : ""));

        }
    }
}
