/*
 * Shows the user's total answered-question count and correct rate on two home cards, filled in
 * from EventBus refresh messages, and sends a tap on either card to the test record or error list
 * screen, or to login when signed out. The fragment binds its views in onCreateView. It registers
 * with the default EventBus in onStart and unregisters in onStop, so refresh messages reach it
 * only while it is started.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QBankHomeQuestionNumAndCorrectRatePageFragment extends QbankBaseFragment implements View.OnClickListener {

    private View rootView;

    private TextView questionNumTv;
    private TextView rateNumTv;

    private LinearLayout questionNumLl;
    private LinearLayout rateNumLl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_home_num_rate, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View view) {
        questionNumTv = view.findViewById(R.id.qbank_home_page_question_num_tv);
        rateNumTv = view.findViewById(R.id.qbank_home_page_rate_num_tv);
        questionNumLl = view.findViewById(R.id.qbank_home_page_question_num_ll);
        rateNumLl = view.findViewById(R.id.qbank_home_page_rate_num_ll);
        questionNumLl.setOnClickListener(this);
        rateNumLl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so each start adds exactly one registration;
        // registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg msg) {
        // Messages with any other event code are ignored.
        if (msg.eventCode == EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE) {
            // A null payload means there are no statistics, so both cards show the "--"
            // placeholder.
            if (msg.obj == null) {
                questionNumTv.setText("--");
                rateNumTv.setText("--");
                return;
            }
            // The payload for this event code is assumed to be a UserSubjectStatistics; any other
            // type throws ClassCastException here.
            UserSubjectStatistics statistics = (UserSubjectStatistics) msg.obj;
            int number = statistics.getUserTotalNum();
            // Counts of zero or below keep "--", and counts above 99999 are clamped; for example
            // 123456 shows "99999" at size 45, while 5000 shows "5000" at size 50.
            String num = "--";
            if (number > 99999) {
                num = "99999";
            } else if (number > 0) {
                num = String.valueOf(number);
            }
            // Five-digit counts get smaller text so they fit. setTextSize(float) is in sp.
            if (number > 9999) {
                questionNumTv.setTextSize(45);
            } else {
                questionNumTv.setTextSize(50);
            }
            questionNumTv.setText(num);
            // The rate is printed as returned, with no rounding or percent sign added here.
            rateNumTv.setText(String.valueOf(statistics.getUserCorrectRate()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page is reported with a duration of 0.
        FilterUtils.trackPage(context, getClass().getSimpleName(), 0L);
    }

    @Override
    public void onClick(View v) {
        // Both cards require a logged-in user; otherwise the login flow opens instead of the
        // target screen.
        int id = v.getId();
        if (id == R.id.qbank_home_page_question_num_ll) {
            if (UserSession.isLogin()) {
                Intent intent = new Intent(context, QbankTestRecordActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "qbank_home_test_record");
            } else {
                FilterUtils.openLogin(context);
            }
        } else if (id == R.id.qbank_home_page_rate_num_ll) {
            if (UserSession.isLogin()) {
                Intent intent = new Intent(context, QbankErrorListActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "qbank_home_error_list");
            } else {
                FilterUtils.openLogin(context);
            }
        }
    }
}
