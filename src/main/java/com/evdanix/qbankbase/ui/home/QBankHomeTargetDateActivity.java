/*
 * Target-exam-date screen. It fetches the user's exam date data for the session's sku and subject.
 * The header shows either the days left to the exam or the month of the system's latest exam. The
 * option dates are listed as checkboxes in two columns. A placeholder option with date -100,
 * meaning "no exam plan", is appended to the list, and the span lookup gives an odd last item a
 * full row. Ticking an option sends it with updateExamDate, and only a successful response makes
 * it the selected date. A failed load hides the content and shows the no-network layout.
 */
package com.evdanix.qbankbase.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.QbankExamDate;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.evdanix.qbankbase.helper.DateUtils;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QBankHomeTargetDateActivity extends QbankBaseActivity {

    private RecyclerView dateRv;
    private LinearLayout noNetLl;

    private TextView numTv;
    private TextView tagTv;
    private TextView numHintTv;

    private DateAdapter dateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.qbank_anim_home_select_subject_enter, R.anim.qbank_anim_home_select_subject_enpty);
        setContentView(R.layout.activity_qbank_home_target_date);
        initViews();
        loadExamDate();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.qbank_anim_home_select_subject_enpty, R.anim.qbank_anim_home_select_subject_exit);
    }

    public void initViews() {
        dateRv = findViewById(R.id.qbank_home_target_date_more_date_rv);
        noNetLl = findViewById(R.id.qbank_home_target_date_no_net_ll);

        numTv = findViewById(R.id.qbank_home_target_date_num_tv);
        tagTv = findViewById(R.id.qbank_home_target_date_tag_tv);
        numHintTv = findViewById(R.id.qbank_home_target_date_num_hint_tv);

        // Two columns; the span lookup below widens a lone last item to both columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An odd last item spans the full row
                if (dateAdapter.getItemCount() % 2 == 1) {
                    if (position == dateAdapter.getItemCount() - 1) {
                        return 2;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            }
        });
        dateRv.setLayoutManager(layoutManager);
        dateRv.addItemDecoration(new DateSpacingDecoration());
        dateAdapter = new DateAdapter();
        dateRv.setAdapter(dateAdapter);
    }

    public void loadExamDate() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", UserSession.getVersionInfo().getSkuCode());
        params.put("b", UserSession.getVersionInfo().getSubjectCode());
        // Each callback below calls hideLoading, so the spinner closes on both success and
        // failure.
        showLoading();
        // The request runs on the io scheduler, results are delivered on the main thread, and the
        // subscription is bound to the activity lifecycle.
        ApiClient.getInstance().getExamDate(ApiKeyProvider.getApiKey(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<QbankExamDate>(this) {
                    @Override
                    public void onSuccess(QbankExamDate qbankExamDate) {
                        hideLoading();
                        try {
                            // With no user exam date (0), or once a full day of 86400000 ms has
                            // passed since it, the header shows the system exam month. For an exam
                            // at time T, at T plus 23 hours it still shows days; at T plus 24
                            // hours it switches to the month.
                            if (qbankExamDate.getExamDate() == 0 || System.currentTimeMillis() >= qbankExamDate.getExamDate() + 86400000L) {
                                // A system exam date of 0 leaves the month as "--".
                                if (qbankExamDate.getSystemExamDate() != 0) {
                                    numTv.setText(String.valueOf(DateUtils.getMonth(qbankExamDate.getSystemExamDate())));
                                    tagTv.setText("月");
                                    numHintTv.setText("最近一次考试");
                                } else {
                                    numTv.setText("--");
                                    tagTv.setText("月");
                                    numHintTv.setText("最近一次考试");
                                }
                            } else {
                                // Days are counted from now to the user's exam date by
                                // DateUtils.getDaysBetween.
                                numTv.setText(String.valueOf(DateUtils.getDaysBetween(new Date(), new Date(qbankExamDate.getExamDate()))));
                                tagTv.setText("天");
                                numHintTv.setText("距离最近一次考试");
                            }
                        } catch (Exception e) {
                            // Any exception while building the header falls back to the "--" month
                            // header; the option list below is still filled.
                            e.printStackTrace();
                            numTv.setText("--");
                            tagTv.setText("月");
                            numHintTv.setText("最近一次考试");
                        }
                        // add() below requires the returned list to be non-null and mutable; the
                        // placeholder is appended in place.
                        List<QbankExamDate.OptionDate> optionDates = qbankExamDate.getOptionDates();
                        // Trailing placeholder entry for "no exam plan"
                        QbankExamDate.OptionDate optionDate = new QbankExamDate.OptionDate();
                        // -100 is the marker that bindDateItem matches to label the placeholder.
                        optionDate.setOptionDate(-100L);
                        optionDates.add(optionDate);
                        // The user's exam date becomes selectedDate, so the option with an equal
                        // date is ticked.
                        dateAdapter.setData(optionDates, qbankExamDate.getUserExamDate(), qbankExamDate.getType());
                    }

                    @Override
                    public void onError(int code, String msg, String um) {
                        super.onError(code, msg, um);
                        // The content is hidden before the no-network layout is shown.
                        hideContent();
                        noNetLl.setVisibility(View.VISIBLE);
                        hideLoading();
                    }
                });
    }

    /**
     * Takes a View so it can act as a click handler; it only delegates to finish().
     */
    public void finish(View view) {
        finish();
    }

    class DateAdapter extends RecyclerView.Adapter {

        /**
         * options holds the server dates plus the trailing placeholder. selectedDate changes only
         * on a successful update. examType decides the label format and is sent back with each
         * update.
         */
        List<QbankExamDate.OptionDate> options;
        long selectedDate;
        int examType;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDateItem((DateViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDateViewHolder(parent, viewType);
        }

        public DateViewHolder createDateViewHolder(ViewGroup parent, int viewType) {
            // With a null root, the item's own layout_ attributes are not applied from a parent.
            return new DateViewHolder(View.inflate(QBankHomeTargetDateActivity.this, R.layout.item_home_more_target_date, null));
        }

        public void bindDateItem(DateViewHolder holder, int position) {
            // Final so the listener below sends the date of this row.
            final long optionDate = options.get(position).getOptionDate();

            // The listener is cleared before setChecked so that binding does not send an update
            // request.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (optionDate == -100) {
                holder.checkBox.setText("暂无考试计划");
            } else if (examType == 1) {
                if (DateUtils.getYear(optionDate) > DateUtils.getYear(System.currentTimeMillis())) {
                    holder.checkBox.setText("次年" + DateUtils.getMonth(optionDate) + "月");
                } else {
                    holder.checkBox.setText(DateUtils.getMonth(optionDate) + "月");
                }
            } else {
                holder.checkBox.setText(DateUtils.getYear(optionDate) + "年" + DateUtils.getMonth(optionDate) + "月");
            }
            // Only rows whose date equals selectedDate are ticked; if no option matches, none is
            // ticked.
            if (optionDate == selectedDate) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("a", UserSession.getVersionInfo().getSkuCode());
                    params.put("b", UserSession.getVersionInfo().getSubjectCode());
                    params.put("c", optionDate);
                    params.put("d", examType);
                    showLoading();
                    ApiClient.getInstance().updateExamDate(ApiKeyProvider.getApiKey(), params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(QBankHomeTargetDateActivity.this.bindToLifecycle())
                            .subscribe(new BaseObserver<Object>(QBankHomeTargetDateActivity.this) {
                                @Override
                                public void onSuccess(Object o) {
                                    hideLoading();
                                    // The tick moves only after the server accepts the date; the
                                    // rebind unticks the previous row.
                                    selectedDate = optionDate;
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String msg, String um) {
                                    super.onError(code, msg, um);
                                    // The page stays, with the message and the last saved pick ticked again.
                                    notifyDataSetChanged();
                                    hideLoading();
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Before the first load, options is null and the list, and with it the span lookup,
            // sees zero items.
            return options == null ? 0 : options.size();
        }

        /**
         * Replaces all three values together and rebinds the whole list.
         */
        public void setData(List<QbankExamDate.OptionDate> options, long selectedDate, int examType) {
            this.options = options;
            this.selectedDate = selectedDate;
            this.examType = examType;
            notifyDataSetChanged();
        }

        class DateViewHolder extends RecyclerView.ViewHolder {

            CheckBox checkBox;

            public DateViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.qbank_home_target_date_more_date_item_tv);
            }
        }
    }

    class DateSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets 7.5 dp on both sides, so two neighbouring columns sit 15 dp apart,
            // and every item gets 25 dp below it.
            int lineSpacing = 15;
            outRect.right = DensityUtils.dpToPx(QBankHomeTargetDateActivity.this, lineSpacing / 2f);
            outRect.left = DensityUtils.dpToPx(QBankHomeTargetDateActivity.this, lineSpacing / 2f);
            outRect.bottom = DensityUtils.dpToPx(QBankHomeTargetDateActivity.this, 25);
        }
    }
}
