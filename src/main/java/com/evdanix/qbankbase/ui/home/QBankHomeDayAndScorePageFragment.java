/*
 * Fills four text views from the UserSubjectStatistics carried by the home refresh event: days
 * until the exam, the rank and the rounded recent scores. It listens on the default EventBus only
 * between onStart and onStop, so events posted while it is stopped are missed and the views keep
 * their last text. A null statistic still updates the page, with placeholders. The target button
 * opens QBankHomeTargetDateActivity when the user is logged in and the login screen otherwise.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.helper.DateUtils;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;

/**
 * The days left to the exam (the user's date, else the subject's next sitting), the user's rank
 * and latest scores, from the statistics the home page dispatches. The target button opens the
 * exam-date screen.
 */
public class QBankHomeDayAndScorePageFragment extends QbankBaseFragment implements View.OnClickListener {
    private TextView dayNumTv;
    private TextView dayHintTv;
    private TextView rankTv;
    private TextView scoresTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_day_score, container, false);
        dayNumTv = view.findViewById(R.id.qbank_home_page_day_num_tv);
        dayHintTv = view.findViewById(R.id.qbank_home_page_day_hint_tv);
        rankTv = view.findViewById(R.id.qbank_home_page_rank_tv);
        scoresTv = view.findViewById(R.id.qbank_home_page_scores_tv);
        view.findViewById(R.id.qbank_home_page_set_target_score_ll).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so registration stays balanced across every start
        // and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatistics(EventMsg msg) {
        // Other event codes on the shared bus are ignored.
        if (msg.eventCode != EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE) {
            return;
        }
        UserSubjectStatistics statistics = (UserSubjectStatistics) msg.obj;
        // The user's date wins when positive, else the common date is used, and null statistics
        // give 0; for example a user date of 0 with a common date set picks the common date and
        // the nearest-exam hint.
        long examDate = statistics == null ? 0 : statistics.getUserExamDate() > 0 ? statistics.getUserExamDate() : statistics.getComExamDate();
        // A date of 0, or one whose day count comes out negative, shows the placeholder and the
        // set-date hint instead of a number.
        if (examDate > 0 && DateUtils.getDaysBetween(new Date(), new Date(examDate)) >= 0) {
            dayNumTv.setText(String.valueOf(DateUtils.getDaysBetween(new Date(), new Date(examDate))));
            dayHintTv.setText(statistics.getUserExamDate() > 0 ? "距离我的考试(天)" : "距离最近一次考试(天)");
        } else {
            dayNumTv.setText("--");
            dayHintTv.setText("设置考试时间");
        }
        UserSubjectStatistics.RankInfo rank = statistics == null ? null : statistics.getUserRankInfo();
        // For example rank position 12 shows "排名 第12名"; without rank info the dash is shown.
        rankTv.setText(rank == null ? "排名 --" : "排名 第" + rank.getRankPosition() + "名");
        StringBuilder scores = new StringBuilder("最近成绩");
        if (statistics != null && statistics.getExamResultList() != null) {
            for (UserSubjectStatistics.ExamResult result : statistics.getExamResultList()) {
                // Each result is rounded to a whole number and separated by a space; results 87.6
                // and 90.2 give "最近成绩 88 90".
                scores.append(' ').append(Math.round(result.getResult()));
            }
        }
        scoresTv.setText(scores);
    }

    @Override
    public void onClick(View v) {
        // Setting a target date needs a login; otherwise the login flow opens instead.
        if (UserSession.isLogin()) {
            startActivity(new Intent(context, QBankHomeTargetDateActivity.class));
        } else {
            FilterUtils.openLogin(context);
        }
    }
}
