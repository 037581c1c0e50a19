/*
 * Subject picker: loads the home subject list for the session's sku code, shows it as a list of
 * checkboxes, and on a tap stores the chosen subject code and name in the session version info and
 * closes. Loaded subjects are also persisted through FilterUtils.saveSubjects. Every close goes
 * through finish(). finish() applies the exit animation. If no subject is set yet (code 0) and the
 * caller enabled it by intent extra, finish() also stores the first listed subject. Saving starts
 * QBankHomeActivity only when the after-task extra is the home action, which is the default.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.session.BroadcastActions;
import com.evdanix.qbankbase.session.SubjectApi;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

public class QBankHomeSelectSubjectActivity extends QbankBaseActivity {

    private RecyclerView subjectRv;
    private ImageView closeIv;
    private ImageView noNetIv;

    private SubjectAdapter subjectAdapter;

    /**
     * Overwritten in initViews from the intent. A missing or empty extra falls back to the home
     * action.
     */
    private String afterTaskSubject = BroadcastActions.Action.goQbankHomeAction;
    /**
     * Only the intent extra can turn on the first-subject fallback in finish().
     */
    private boolean setDefaultEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.qbank_anim_home_select_subject_enter, R.anim.qbank_anim_home_select_subject_enpty);
        setContentView(R.layout.activity_qbank_home_select_subject);
        initViews();
        loadSubjects();
    }

    private void initViews() {
        // A missing extra yields null, which TextUtils.isEmpty treats as empty.
        afterTaskSubject = getIntent().getStringExtra("QBANK_SELECT_SUBJECT_AFTER_TASK");
        if (TextUtils.isEmpty(afterTaskSubject)) {
            afterTaskSubject = BroadcastActions.Action.goQbankHomeAction;
        }

        setDefaultEnable = getIntent().getBooleanExtra("QBANK_SELECT_SUBJECT_SET_DEFAULT_ENABLE", false);

        subjectRv = findViewById(R.id.qbank_home_select_subject_rv);
        closeIv = findViewById(R.id.qbank_home_select_subject_close_iv);
        noNetIv = findViewById(R.id.qbank_home_select_subject_no_net_iv);
        subjectRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        subjectAdapter = new SubjectAdapter();
        // 25 is in dp; the decoration converts it to pixels.
        subjectRv.addItemDecoration(new SubjectSpacingDecoration(25));
        subjectRv.setAdapter(subjectAdapter);
    }

    private void loadSubjects() {
        // Bound to the lifecycle so the click subscription is disposed with the activity.
        RxView.clicks(closeIv).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", UserSession.getVersionInfo().getSkuCode());
        params.put("c", 1);
        // The result replaces the adapter data. Until it arrives the list is empty, so finish()
        // has no first item to fall back on.
        new SubjectApi().getHomeSubjectList(this, UserSession.getVersionInfo().getSkuCode(),
                0, 1, new BaseObserver<ASList<Subject>>(this) {
                    @Override
                    public void onSuccess(ASList<Subject> subjects) {
                        // A null response leaves the list empty.
                        if (subjects != null) {
                            subjectAdapter.setNewData(subjects.getAs());
                            FilterUtils.saveSubjects(subjects.getAs(), QBankHomeSelectSubjectActivity.this);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, String um) {
                        super.onError(code, msg, um);
                        // On failure the no-network image is shown and the list stays empty.
                        noNetIv.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void finish() {
        // super.finish() runs first, so the fallback below stores the subject, and may start the
        // home screen, while this activity is already finishing.
        super.finish();
        overridePendingTransition(R.anim.qbank_anim_home_select_subject_enpty, R.anim.qbank_anim_home_select_subject_exit);
        // No subject chosen yet: fall back to the first one in the list
        if (UserSession.getVersionInfo().getSubjectCode() == 0) {
            // The null check covers a list that holds no item, for example after a failed load.
            Subject subject = subjectAdapter.getItem(0);
            if (subject != null && setDefaultEnable) {
                saveSubject(subject.getSubjectCode(), subject.getSubjectName());
            }
        }
    }

    /**
     * Writes the subject into the session. The home screen is started only when afterTaskSubject
     * is the home action; any other value only stores the choice.
     */
    private void saveSubject(int subjectCode, String subjectName) {
        UserSession.getVersionInfo().setSubjectCode(subjectCode);
        UserSession.getVersionInfo().setSubjectName(subjectName);
        if (BroadcastActions.Action.goQbankHomeAction.equals(afterTaskSubject)) {
            startActivity(new Intent(this, QBankHomeActivity.class));
        }
    }

    class SubjectAdapter extends BaseQuickAdapter<Subject, BaseViewHolder> {

        public SubjectAdapter() {
            super(R.layout.item_home_select_subject);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Subject item) {
            // The listener is cleared before setChecked so that binding a recycled row does not
            // fire the old listener, which would save a subject and close the screen.
            helper.setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb, (CompoundButton.OnCheckedChangeListener) null);
            // Only the row matching the session's current subject is ticked.
            helper.setChecked(R.id.qbank_home_select_subject_item_cb, UserSession.getVersionInfo().getSubjectCode() == item.getSubjectCode());
            helper.setText(R.id.qbank_home_select_subject_item_cb, item.getSubjectName());
            // This listener fires on both check and uncheck, so tapping the row that is already
            // ticked also saves that subject again and closes.
            helper.setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    saveSubject(item.getSubjectCode(), item.getSubjectName());
                    // Rebinds all rows so the ticks follow the subject just saved, before the
                    // screen closes.
                    notifyDataSetChanged();
                    finish();
                }
            });
        }
    }

    class SubjectSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SubjectSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 gets no top gap, middle rows get a top gap, and the last row gets both
            // top and bottom gaps. With a single item, position 0 wins, so there is no bottom gap.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            } else if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.top = DensityUtils.dpToPx(QBankHomeSelectSubjectActivity.this, spacing);
                outRect.bottom = DensityUtils.dpToPx(QBankHomeSelectSubjectActivity.this, spacing);
            } else {
                outRect.top = DensityUtils.dpToPx(QBankHomeSelectSubjectActivity.this, spacing);
            }
        }
    }
}
