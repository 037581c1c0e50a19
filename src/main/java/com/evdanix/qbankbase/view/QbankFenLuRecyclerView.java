/*
 * Editable list of fenlu groups, each holding answers with a type, subject and money. Every user
 * change is written straight into the shared fenluGroups list and reported through notifyChanged.
 * setFenLuData must run first: it makes sure there is at least one group, builds the group adapter
 * with a footer for adding groups, and handles clicks that delete a group or add an answer. Each
 * group row binds a nested answer adapter whose text watchers, type popup and delete button edit
 * the same list objects by position. Groups and answers can be removed only while more than one
 * remains, and new groups start with two answers.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class QbankFenLuRecyclerView extends RecyclerView {
    private Context context;
    private List<Title.FenluGroup> fenluGroups;

    public interface OnUserAnswerChangeListener {
        /**
         * @param userAnswers 经过用户操作修改之后的题目答案列表
         */
        void onAnswerChanged(List<Title.FenluGroup> userAnswers);
    }

    /**
     * Optional; notifyChanged reports nothing while it is unset.
     */
    private OnUserAnswerChangeListener changeListener;

    public void setOnUserFenLuAnswerChangeListener(OnUserAnswerChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Hands over the live list itself, so the listener receives the same objects that later edits
     * keep changing.
     */
    public void notifyChanged(List<Title.FenluGroup> fenluGroups) {
        if (changeListener != null) {
            changeListener.onAnswerChanged(fenluGroups);
        }
    }

    public QbankFenLuRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public QbankFenLuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QbankFenLuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The caller's list is kept and edited in place, and null is replaced by a new list. Null or
     * empty input gets one default group, and that change is reported at once so the listener
     * learns of the added group before any user edit.
     */
    public void setFenLuData(List<Title.FenluGroup> groups) {
        this.fenluGroups = groups;
        if (this.fenluGroups == null) {
            this.fenluGroups = new ArrayList<>();
        }
        if (this.fenluGroups.size() == 0) {
            this.fenluGroups.add(createGroup(this.fenluGroups.size()));
            notifyChanged(this.fenluGroups);
        }
        setFocusable(false);
        setLayoutManager(new LinearLayoutManager(context));
        final FenluGroupEditAdapter groupAdapter = new FenluGroupEditAdapter(this.fenluGroups);
        // The footer holds the button that appends a new group; it is added before the adapter is
        // attached.
        View fenluFooterView = createFooterView(groupAdapter);
        groupAdapter.addFooterView(fenluFooterView);
        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Deletion is ignored while one group remains. convert also attaches no click
                // listener to that button in this case, so the list never becomes empty.
                if (viewId == R.id.qbank_iv_fenlu_group_del) {   //删除某个分录组
                    if (fenluGroups.size() > 1) {
                        fenluGroups.remove(position);
                        notifyChanged(fenluGroups);
                        adapter.notifyDataSetChanged();
                    }
                } else if (viewId == R.id.qbank_iv_fenlu_new_child_item) {    //添加一个新的小题
                    // The group's own answer list gets a new default answer whose id is its index,
                    // e.g. a group with 2 answers gets an answer with id 2.
                    List<Title.FenluAnswer> fenluAnswers = fenluGroups.get(position).getFenluAnswers();
                    fenluAnswers.add(createAnswer(fenluAnswers.size()));
                    notifyChanged(fenluGroups);
                    // Only this group's nested list is refreshed, found through the clicked row;
                    // the group rows are not rebound.
                    RecyclerView recyclerView = (RecyclerView) adapter.getViewByPosition(QbankFenLuRecyclerView.this, position, R.id.qbank_rv_fenlu_answers);
                    RecyclerView.Adapter answerAdapter = recyclerView.getAdapter();
                    answerAdapter.notifyDataSetChanged();
                }
            }
        });
        setAdapter(groupAdapter);
    }

    /**
     * 创建底部的添加新分录组的FooterView
     */
    private View createFooterView(final FenluGroupEditAdapter groupAdapter) {
        View view = View.inflate(context, R.layout.item_qbank_answer_fenlu_footer, null);
        TextView tvNewFenlu = (TextView) view.findViewById(R.id.qbank_tv_fenlu_footer_new_group);
        tvNewFenlu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new group's id is the current count, e.g. with 3 groups it gets id 3.
                fenluGroups.add(createGroup(fenluGroups.size()));
                notifyChanged(fenluGroups);
                groupAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * 给即将添加的新的分录组 构造一个默认的
     */
    private Title.FenluGroup createGroup(int groupPosition) {
        // Two answers get ids 0 and 1, because each takes the list size before it is added.
        List<Title.FenluAnswer> fenluAnswers = new ArrayList<>();
        fenluAnswers.add(createAnswer(fenluAnswers.size()));
        fenluAnswers.add(createAnswer(fenluAnswers.size()));
        Title.FenluGroup fenluGroup = new Title.FenluGroup();
        fenluGroup.setGroupId(groupPosition);
        fenluGroup.setFenluAnswers(fenluAnswers);
        return fenluGroup;
    }

    /**
     * New answers start with the type from the qbank_fenlu_borrow string; the user can change it
     * through the type popup.
     */
    private Title.FenluAnswer createAnswer(int answerIndex) {
        Title.FenluAnswer fenluAnswer = new Title.FenluAnswer();
        fenluAnswer.setFenluAnswerId(answerIndex);
        fenluAnswer.setFenluAnswerType(context.getString(R.string.qbank_fenlu_borrow));
        return fenluAnswer;
    }

    class FenluGroupEditAdapter extends BaseQuickAdapter<Title.FenluGroup, BaseViewHolder> {

        public FenluGroupEditAdapter(@Nullable List<Title.FenluGroup> data) {
            super(R.layout.item_qbank_answer_fenlu_group, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Title.FenluGroup item) {
            // With one group the delete icon shows the disabled drawable and gets no click
            // listener, so the outer child-click handler never fires for it.
            if (mData.size() == 1) {  //删除按钮不可用
                helper.setImageResource(R.id.qbank_iv_fenlu_group_del, R.drawable.qbank_answer_fenlu_group_nodel_daynight);
            } else {
                helper.setImageResource(R.id.qbank_iv_fenlu_group_del, R.drawable.qbank_answer_fenlu_group_del_daynight)
                        .addOnClickListener(R.id.qbank_iv_fenlu_group_del);
            }
            //添加新的小题的按钮点击事件
            helper.addOnClickListener(R.id.qbank_iv_fenlu_new_child_item);
            //小题
            final RecyclerView recyclerView = helper.getView(R.id.qbank_rv_fenlu_answers);
            // The nested list gets a new adapter on every bind, carrying this row's position as
            // its group position, so a row recycled for another group points at that group.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setHasFixedSize(true);
            FenluAnswerEditAdapter answerAdapter = new FenluAnswerEditAdapter(item.getFenluAnswers(), helper.getLayoutPosition());
            answerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.qbank_iv_fenluchild_del) {
                        List<Title.FenluAnswer> fenluAnswers = fenluGroups.get(helper.getLayoutPosition()).getFenluAnswers();
                        // An answer can be removed only while more than one remains in its group,
                        // which matches the disabled icon set in FenluAnswerEditAdapter.convert.
                        if (fenluAnswers.size() > 1) {
                            fenluAnswers.remove(position);
                            notifyChanged(fenluGroups);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            recyclerView.setAdapter(answerAdapter);
        }
    }

    class FenluAnswerEditAdapter extends BaseQuickAdapter<Title.FenluAnswer, BaseViewHolder> {
        /**
         * Index in fenluGroups of the group this adapter shows, captured when the outer row was
         * bound; the watchers and the popup use it to find the answer to update.
         */
        private int groupPosition; //该分录组的位置

        public FenluAnswerEditAdapter(@Nullable List<Title.FenluAnswer> data, int groupPosition) {
            super(R.layout.item_qbank_answer_fenlu_child, data);
            this.groupPosition = groupPosition;
        }

        @Override
        protected void convert(final BaseViewHolder helper, Title.FenluAnswer item) {
            // Same rule as for group rows: the only answer in a group shows a disabled delete icon
            // and gets no click listener.
            if (mData.size() == 1) {  //删除按钮不可用
                helper.setImageResource(R.id.qbank_iv_fenluchild_del, R.drawable.qbank_answer_fenlu_child_nodel_daynight);
            } else {
                helper.setImageResource(R.id.qbank_iv_fenluchild_del, R.drawable.qbank_answer_fenlu_child_del_daynight)
                        .addOnClickListener(R.id.qbank_iv_fenluchild_del);
            }
            EditText subjectEdit = helper.getView(R.id.qbank_rl_fenlu_answer_subject);
            EditText moneyEdit = helper.getView(R.id.qbank_rl_fenlu_answer_money);
            // A rebound row first drops the watchers of its last bind (kept in the fields' tags),
            // so each field has one watcher and refilling it is not reported as an edit.
            subjectEdit.removeTextChangedListener((TextWatcher) subjectEdit.getTag());
            moneyEdit.removeTextChangedListener((TextWatcher) moneyEdit.getTag());
            helper
                    .setText(R.id.qbank_tv_fenlu_answer_type, item.getFenluAnswerType())
                    .setText(R.id.qbank_rl_fenlu_answer_subject, item.getFenluAnswerSubject())
                    .setText(R.id.qbank_rl_fenlu_answer_money, String.valueOf(item.getFenluAnswerMoney() >= 0 ? item.getFenluAnswerMoney() : ""));

            TextWatcher subjectWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes the subject into the answer at this row's current position within the
                    // captured group, then reports the whole list; every keystroke triggers a
                    // report.
                    fenluGroups.get(groupPosition).getFenluAnswers().get(helper.getLayoutPosition()).setFenluAnswerSubject(s.toString());
                    notifyChanged(fenluGroups);
                }
            };
            subjectEdit.addTextChangedListener(subjectWatcher);
            subjectEdit.setTag(subjectWatcher);

            TextWatcher moneyWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Empty text is stored as -9999. Any negative value shows as a blank field
                        // on the next bind, e.g. clearing 50 stores -9999 and a rebind shows the
                        // field empty.
                        double money = -9999;
                        if (!TextUtils.isEmpty(s.toString())) {
                            money = Double.parseDouble(s.toString());
                        }
                        fenluGroups.get(groupPosition).getFenluAnswers().get(helper.getLayoutPosition()).setFenluAnswerMoney(money);
                        notifyChanged(fenluGroups);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            };
            moneyEdit.addTextChangedListener(moneyWatcher);
            moneyEdit.setTag(moneyWatcher);

            final RelativeLayout typeView = helper.getView(R.id.qbank_rl_fenlu_answer_type);
            // Clicks on the type area are throttled to the first one per second, so a quick double
            // tap opens only one popup.
            com.jakewharton.rxbinding2.view.RxView.clicks(typeView).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            FenluTypePopup typePopup = new FenluTypePopup(mContext);
                            typePopup.setOnTypeSelectListener(new FenluTypePopup.OnTypeSelectListener() {
                                @Override
                                public void onTypeSelected(String type) {
                                    // The chosen type is written to the model and reported, and
                                    // the row's label is set directly without a rebind.
                                    fenluGroups.get(groupPosition).getFenluAnswers().get(helper.getLayoutPosition()).setFenluAnswerType(type);
                                    notifyChanged(fenluGroups);
                                    helper.setText(R.id.qbank_tv_fenlu_answer_type, type);
                                }
                            });
                            typePopup.show(typeView);
                        }
                    });

        }
    }
}
