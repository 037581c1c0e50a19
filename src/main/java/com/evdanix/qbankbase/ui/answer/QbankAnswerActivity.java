/*
 * Runs the answering flow. onCreate wires the pager and buttons, empties PaperCache and has
 * AnswerPresenter2 load the paper; onPaperLoaded then reads the cached paper's state and name,
 * counts the pages and restarts QbankTimer. Pages talk back through EventAnswerResult on EventBus:
 * code 1 jumps to a title, 2 runs the submit routing, 3 hands in. Dialogs are built by id through
 * showDialog and onCreateDialog.
 */
package com.evdanix.qbankbase.ui.answer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.helper.PaperCache;
import com.evdanix.qbankbase.helper.QbankTimer;
import com.evdanix.qbankbase.ui.answer.contract.AnswerContract;
import com.evdanix.qbankbase.ui.answer.presenter.AnswerPresenter2;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Answer screen: one page per title of the paper the presenter loads, the answer time, the answer
 * card, hand-in and the presenter's numbered dialogs.
 */
public class QbankAnswerActivity extends QbankBaseActivity implements AnswerContract.AnswerView {

    /** submit payload's type: save and leave, or hand in */
    public static final int SUBMIT_SAVE = 0;
    public static final int SUBMIT_HAND_IN = 1;
    /** leave with answers: save? */
    private static final int DIALOG_SAVE = 10;

    /**
     * Built in onCreate after the adapter is set; the adapter reads it only in getItem, which runs
     * only once titleCount is above zero.
     */
    AnswerPresenter2 presenter;
    private ViewPager viewPager;
    private TextView timeView;
    private TextView nameView;
    private View submitView;
    private int titleCount;
    private int paperMode;
    /**
     * -1 until a paper loads, so back press skips the save dialog and the timer, which counts only
     * in states 0 and 2, stays off.
     */
    private int paperState = -1;
    /**
     * Title to show on the first load, 0 for none; cleared after use so a later reload does not
     * jump again.
     */
    private int jumpTitleId;
    /**
     * Submit type of the last failed submit, resent by the retry button of dialog 7.
     */
    private int retryMode;
    private final Handler handler = new Handler();

    /**
     * Only reads the count QbankTimer keeps. Example: 754 seconds shows 12:34; 6000 seconds shows
     * 100:00, as minutes are not capped.
     */
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            Paper paper = PaperCache.getInstance().getPaper();
            if (paper != null) {
                long seconds = paper.getUsedTime();
                timeView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbank_activity_answer);
        viewPager = (ViewPager) findViewById(R.id.qbank_answer_vp);
        timeView = (TextView) findViewById(R.id.qbank_answer_time_tv);
        nameView = (TextView) findViewById(R.id.qbank_answer_name_tv);
        submitView = findViewById(R.id.qbank_answer_submit_tv);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position indexes PaperCache's top-level titles; state and mode are fixed into
                // the page when it is made.
                return QbankAnswerFragment.newInstance(position, paperState, paperMode, presenter.paperSource);
            }

            @Override
            public int getCount() {
                return titleCount;
            }

            @Override
            public int getItemPosition(Object object) {
                // a paper loaded again (after a submit) renders every page anew
                return PagerAdapter.POSITION_NONE;
            }
        });
        // Same path as the system back key, so the save dialog applies here too.
        findViewById(R.id.qbank_answer_back_iv).setOnClickListener(v -> onBackPressed());
        // QBANK_TIKA_TYPE is 0 unless the state is 4; then mode 3 gives 2 and any other mode gives
        // 1.
        findViewById(R.id.qbank_answer_card_tv).setOnClickListener(v -> startActivity(new Intent(this, QbankAnswerCardActivity.class)
                .putExtra("QBANK_PAPER_MODE", paperMode)
                .putExtra("QBANK_PAPER_STATE", paperState)
                .putExtra("QBANK_TIKA_TYPE", paperState == 4 ? (paperMode == 3 ? 2 : 1) : 0)));
        submitView.setOnClickListener(v -> presenter.routeByState());

        presenter = new AnswerPresenter2(this);
        presenter.readIntentExtras(getIntent());
        jumpTitleId = getIntent().getIntExtra("QBANK_JUMP_TITLE_ID", 0);
        EventBus.getDefault().register(this);
        // Clears a paper left by an earlier screen, so events and the clock ignore stale data
        // until the load fills the cache.
        PaperCache.getInstance().setPaper(null);
        presenter.loadPaperByType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume because the timer is shared and any setRecordListener call replaces
        // it; time-up posts event 3, which is handled below as a hand-in.
        QbankTimer.getInstance().setRecordListener(() -> {
            EventAnswerResult result = new EventAnswerResult();
            result.eventCode = 3;
            EventBus.getDefault().post(result);
        });
        // start() stops any earlier count first, so resuming never runs two ticks.
        QbankTimer.getInstance().start(paperMode, paperState);
        handler.post(clock);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QbankTimer.getInstance().stop();
        handler.removeCallbacks(clock);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPaperLoaded() {
        Paper paper = PaperCache.getInstance().getPaper();
        paperState = paper.getPaperState();
        presenter.paperState = paperState;
        paperMode = presenter.submitType;
        nameView.setText(paper.getPaperName());
        // State 100 hides the hand-in button.
        submitView.setVisibility(paperState == 100 ? View.GONE : View.VISIBLE);
        // Counts pages by asking for titles until getTitle returns null past the end, so a title
        // with sub-titles is one page. Example: groups of 3 and 2 titles give 5.
        titleCount = 0;
        while (PaperCache.getInstance().getTitle(titleCount) != null) {
            titleCount++;
        }
        // With POSITION_NONE, every page is rebuilt with the new state and mode.
        viewPager.getAdapter().notifyDataSetChanged();
        if (jumpTitleId != 0) {
            jumpTo(jumpTitleId);
            jumpTitleId = 0;
        }
        // Restarts with the loaded state, which onResume missed if it ran before the load.
        QbankTimer.getInstance().start(paperMode, paperState);
    }

    /**
     * Matches a top-level title or any of its sub-titles and switches without animation; an
     * unknown id leaves the page as it is.
     */
    private void jumpTo(int titleId) {
        for (int i = 0; i < titleCount; i++) {
            Title title = PaperCache.getInstance().getTitle(i);
            boolean found = title.getTitleId() == titleId;
            if (title.getDataTitles() != null) {
                for (Title sub : title.getDataTitles()) {
                    found |= sub.getTitleId() == titleId;
                }
            }
            if (found) {
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerResult(EventAnswerResult result) {
        // Events that arrive before a paper loads are dropped.
        if (PaperCache.getInstance().getPaper() == null) {
            return;
        }
        if (result.eventCode == 1) {
            jumpTo(result.titleId);
        } else if (result.eventCode == 2) {
            presenter.routeByState();
        } else if (result.eventCode == 3) {
            presenter.submitAnswers(SUBMIT_HAND_IN);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks to save only in state 0 or 2 with at least one done title; sub-titles of a material
        // title count one by one.
        if ((paperState == 0 || paperState == 2) && PaperCache.getInstance().getDoneTitles().size() > 0) {
            showDialog(DIALOG_SAVE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showSubmitFailedDialog(int id, int mode) {
        retryMode = mode;
        showDialog(id);
    }

    @Override
    public void finishAnswer() {
        finish();
    }

    /**
     * showDialog calls this once per id and reuses the dialog afterwards, so each message is fixed
     * at its first show.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            // Ids 1 to 5 differ only in text; each one confirms a hand-in.
            case 1:
                return confirm(builder, "确定交卷吗？");
            case 2:
                return confirm(builder, "还有错题未重做，确定交卷吗？");
            case 3:
                return confirm(builder, "还有错题未答对，确定交卷吗？");
            case 4:
                return confirm(builder, "您还没有作答，确定交卷吗？");
            case 5:
                return confirm(builder, "还有题目未作答，确定交卷吗？");
            case 6:
                return builder.setMessage("交卷失败：试卷已交过或已失效").setCancelable(false)
                        .setPositiveButton("确定", (dialog, which) -> finishAnswer()).create();
            case 7:
                return builder.setMessage("交卷失败，是否重试？")
                        .setPositiveButton("重试", (dialog, which) -> presenter.submitAnswers(retryMode))
                        .setNegativeButton("取消", null).create();
            case 8:
                // Dialogs 8 and 9 only inform; OK closes the dialog and answering goes on.
                return builder.setMessage("客观题已判分，请为主观题判分后再交卷").setPositiveButton("确定", null).create();
            case 9:
                return builder.setMessage("客观题已判分，请对主观题自我评价后再交卷").setPositiveButton("确定", null).create();
            case DIALOG_SAVE:
                return builder.setMessage("是否保存答题记录？下次可继续作答")
                        .setPositiveButton("保存", (dialog, which) -> presenter.submitAnswers(SUBMIT_SAVE))
                        .setNegativeButton("不保存", (dialog, which) -> finishAnswer()).create();
            case 11:
                return builder.setMessage("无法打开该试卷").setCancelable(false)
                        .setPositiveButton("确定", (dialog, which) -> finishAnswer()).create();
        }
        return super.onCreateDialog(id);
    }

    private Dialog confirm(AlertDialog.Builder builder, String message) {
        return builder.setMessage(message)
                .setPositiveButton("交卷", (dialog, which) -> presenter.submitAnswers(SUBMIT_HAND_IN))
                .setNegativeButton("取消", null).create();
    }
}
