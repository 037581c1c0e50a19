/*
 * Robolectric tests that answer question bank papers through the answer screen and check
 * PaperCache, the server-side QbankStore, the dialogs and the report. Each test gets a fresh user
 * from login and opens a paper by source and key with open. start lets that screen load, and page
 * moves the pager and finds the page's fragment by its QBANK_TITLE_INDEX argument. slide, next,
 * confirm and submit open the slide panel, follow the last started activity, press a dialog's
 * positive button and tap submit, each settling afterwards. The jobs section covers whole flows
 * and the rules section the submit prompts.
 */
package com.evdanix.qbankbase.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.dao.DbManager;
import com.evdanix.qbankbase.helper.AudioPlayerManager;
import com.evdanix.qbankbase.helper.PaperCache;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.ui.slide.QBankSlideActivity;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideAnalyzeFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideFenLuAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideJianDaAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideMatchingAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideMaterialAnswerFragment;
import com.evdanix.qbankbase.view.titleview.tiku_data_view.PhotoViewAcitivity;
import com.telletec.app.Screens;
import com.telletec.server.QbankStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

/** Answering papers through the answer screen, its card, slide panel, report and analysis. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerFlowTest {

    /**
     * Ids start at 91000 plus a time-based offset in steps of 10; nanoTime ending in 523 gives
     * 91000 + 5230 = 96230. Runs started at different times thus tend to use different ids.
     */
    private static int nextUser = 91000 + (int) (System.nanoTime() % 1000) * 10;
    /**
     * This test's user id, used to look up the user's wrong titles on the server.
     */
    private int uid;

    @Before
    public void login() {
        uid = newUser();
    }

    /** Logs a new question-bank user of sku 1 and subject 101 in; returns its id. */
    public static int newUser() {
        // Post-increment hands out ascending ids within one run.
        int id = nextUser++;
        // The database is initialized for each new user because each test starts with a new
        // Robolectric application.
        DbManager.init(RuntimeEnvironment.getApplication());
        Users user = new Users();
        user.setId(id);
        UserSession.setUser(user);
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(101);
        return id;
    }

    /**
     * open(1, "1001") loads paper 1001 of source 1 through the QBANK_PAPER_SOURCE and
     * QBANK_PRIMARY_KEY extras.
     */
    static QbankAnswerActivity open(int source, String key) {
        return start(QbankAnswerActivity.class, new Intent(RuntimeEnvironment.getApplication(), QbankAnswerActivity.class)
                .putExtra("QBANK_PAPER_SOURCE", source).putExtra("QBANK_PRIMARY_KEY", key));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // 1.5 s of settling lets the paper load before the test touches the screen's views.
        Screens.settle(1500);
        return activity;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails unless the last activity started from the given one is of the expected class. It
        // then builds that activity from the same intent, so its extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * Jumps without smooth scrolling and settles so the pager creates that page's fragment before
     * it is looked up.
     */
    static View page(QbankAnswerActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.qbank_answer_vp)).setCurrentItem(index, false);
        Screens.settle(300);
        return fragment(activity, index).getView();
    }

    static Fragment fragment(FragmentActivity activity, int index) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages are matched by argument, not by position in the fragment list, which can hold
            // other fragments. The -1 default keeps fragments without that key from matching index
            // 0.
            if (fragment.getArguments() != null && fragment.getArguments().getInt("QBANK_TITLE_INDEX", -1) == index) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + index);
    }

    /**
     * option is the adapter position in the options list: pick(first, 1) stores B on title 0, as
     * the first test asserts.
     */
    static void pick(View page, int option) {
        ((RecyclerView) page.findViewById(R.id.rcl_selects)).findViewHolderForAdapterPosition(option).itemView.performClick();
    }

    static QBankSlideActivity slide(QbankAnswerActivity activity, int index) {
        // The page's action button opens the slide panel, which next then starts and settles.
        page(activity, index).findViewById(R.id.qbank_answer_action_btn).performClick();
        return next(activity, QBankSlideActivity.class);
    }

    static String dialogText() {
        // Message of the latest platform AlertDialog. The support AlertDialog used for blank input
        // is reached through ShadowDialog instead.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Settles 1.5 s after the press so that a submit or save can complete before the next
        // check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1500);
    }

    static void submit(QbankAnswerActivity activity) {
        activity.findViewById(R.id.qbank_answer_submit_tv).performClick();
        Screens.settle(200);
    }

    // ---- jobs

    @Test
    public void answersTitlesOfEachKindWhileTheTimeRuns() throws Exception {
        // Paper 1001 of source 1 mixes title kinds. Page 2 takes several picks, page 7 has a blank
        // filled through a dialog, and pages 9 to 12 are answered in the slide panel.
        QbankAnswerActivity activity = open(1, "1001");
        View first = page(activity, 0);
        assertTrue(((TextView) first.findViewById(R.id.qbank_answer_title_htv)).getText().toString().startsWith("1、下列属于资产的是"));
        pick(first, 1);
        pick(page(activity, 2), 0);
        pick(page(activity, 2), 3);
        // Tapping the blank's clickable span opens a support AlertDialog with an EditText. Its
        // text becomes the title's answer and is drawn back into the title between underscores.
        TextView blank = (TextView) page(activity, 7).findViewById(R.id.qbank_answer_title_htv);
        ((Spanned) blank.getText()).getSpans(0, blank.length(), ClickableSpan.class)[0].onClick(blank);
        android.support.v7.app.AlertDialog input = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(android.R.id.edit)).setText("负债");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two seconds of running move the clock past 00:00 and bring the paper's used time to at
        // least 2.
        Screens.settle(2000);
        Screens.screenshot(activity, "answer-paper");

        assertEquals("B", PaperCache.getInstance().getTitle(0).getUserAnswers().get(0).getAnswer());
        // Both picks on page 2 are kept and the title's state becomes 5, so this title holds more
        // than one answer.
        assertEquals(2, PaperCache.getInstance().getTitle(2).getUserAnswers().size());
        assertEquals(5, PaperCache.getInstance().getTitle(2).getTitleState());
        assertEquals("负债", PaperCache.getInstance().getTitle(7).getUserAnswers().get(0).getAnswer());
        assertTrue(blank.getText().toString().contains("_负债_"));
        assertNotEquals("00:00", ((TextView) activity.findViewById(R.id.qbank_answer_time_tv)).getText().toString());
        assertTrue(PaperCache.getInstance().getPaper().getUsedTime() >= 2);
    }

    @Test
    public void aContinuedJudgeTitleKeepsItsReasonWhenAnotherOptionIsPicked() {
        QbankAnswerActivity first = open(1, "1001");
        View judge = page(first, 6);
        pick(judge, 0);
        EditText reason = (EditText) judge.findViewById(R.id.et_judgereason);
        // The field is focused before its text is set, as it would be when typed into.
        reason.requestFocus();
        reason.setText("一致性要求");
        assertEquals("[A, 一致性要求]", answers(6));
        // Back followed by confirm saves the record, so reopening paper 1001 continues it with the
        // same answers.
        first.onBackPressed();
        confirm();

        QbankAnswerActivity again = open(1, "1001");
        assertEquals("[A, 一致性要求]", answers(6));
        // Picking another option on the continued paper replaces only the option, turning [A,
        // reason] into [B, reason].
        pick(page(again, 6), 1);
        assertEquals("[B, 一致性要求]", answers(6));
    }

    /**
     * Texts of the title's stored answers in order, such as [A, 一致性要求] for a judge title with a
     * reason.
     */
    private static String answers(int index) {
        List<String> texts = new ArrayList<>();
        for (com.evdanix.qbankbase.bean.Title.Answer answer : PaperCache.getInstance().getTitle(index).getUserAnswers()) {
            texts.add(answer.getAnswer());
        }
        return texts.toString();
    }

    @Test
    public void answerCardShowsTheGridJumpsAndSubmits() {
        QbankAnswerActivity activity = open(1, "1002");
        pick(page(activity, 0), 0);
        activity.findViewById(R.id.qbank_answer_card_tv).performClick();
        QbankAnswerCardActivity card = next(activity, QbankAnswerCardActivity.class);
        RecyclerView groups = (RecyclerView) card.findViewById(R.id.report_listview);
        // The card lists titles in groups. The first group's grid for paper 1002 has three cells,
        // numbered from 1.
        GridView grid = (GridView) groups.getChildAt(0).findViewById(R.id.report_girdview);
        assertEquals(3, grid.getAdapter().getCount());
        TextView third = grid.getAdapter().getView(2, null, grid).findViewById(R.id.textTitle2);
        assertEquals("3", third.getText().toString());
        // Tapping number 3 closes the card and moves the answer pager to index 2, one less than
        // the shown number.
        third.performClick();
        Screens.settle(300);
        assertTrue(card.isFinishing());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.qbank_answer_vp)).getCurrentItem());

        activity.findViewById(R.id.qbank_answer_card_tv).performClick();
        card = next(activity, QbankAnswerCardActivity.class);
        // Submitting from the card while a title is unanswered gives the partly answered prompt.
        card.findViewById(R.id.lianxiAgain).performClick();
        Screens.settle(300);
        assertEquals("还有题目未作答，确定交卷吗？", dialogText());
    }

    @Test
    public void submitScoresAsksForSelfCheckAndOpensTheReport() {
        QbankAnswerActivity activity = open(1, "1002");
        pick(page(activity, 0), 0);
        pick(page(activity, 1), 0);
        assertEquals("A", PaperCache.getInstance().getTitle(1).getUserAnswers().get(0).getAnswer());
        // After picks on titles 0 and 1, opening the panel of title 2 leaves title 1 in state 5.
        // After the first submit it is 1.
        QBankSlideActivity panel = slide(activity, 2);
        assertEquals(5, PaperCache.getInstance().getTitle(1).getTitleState());
        ((EditText) panel.findViewById(R.id.qbank_slide_jianda_et)).setText("会计主体、持续经营");
        // Submitting from the panel asks the plain confirmation, since every title now has an
        // answer.
        panel.findViewById(R.id.qbank_slide_jiaojuan_iv).performClick();
        Screens.settle(300);
        assertEquals("确定交卷吗？", dialogText());
        // After confirming, the paper is in state 4 and both objective titles are in state 1. A
        // dialog then asks for a self-evaluation of the subjective title before the final submit.
        confirm();
        assertEquals(4, PaperCache.getInstance().getPaper().getPaperState());
        assertEquals(1, PaperCache.getInstance().getTitle(0).getTitleState());
        assertEquals(1, PaperCache.getInstance().getTitle(1).getTitleState());
        assertEquals("客观题已判分，请对主观题自我评价后再交卷", dialogText());

        // The reopened panel has two tabs and opens on the second, the analysis tab, where the
        // self-evaluation buttons are.
        panel = slide(activity, 2);
        ViewPager tabs = (ViewPager) panel.findViewById(R.id.qbank_slide_vp);
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals(1, tabs.getCurrentItem());
        // Marking the subjective answer wrong leaves two of three titles right, so the report
        // shows 67% and 答错 1 题.
        panel.findViewById(R.id.qbank_analyze_evaluate_wrong_tv).performClick();
        panel.finish();
        submit(activity);
        confirm();
        // The second submit opens the report, and the extra settle lets its list bind.
        QbankAnswerReportActivity report = next(activity, QbankAnswerReportActivity.class);
        Screens.settle(1500);
        RecyclerView list = (RecyclerView) report.findViewById(R.id.report_listview);
        assertEquals("67%", ((TextView) list.getChildAt(0).findViewById(R.id.qbank_report_score_tv)).getText().toString());
        assertEquals("答错 1 题", ((TextView) list.getChildAt(0).findViewById(R.id.qbank_report_wrong_tv)).getText().toString());
    }

    @Test
    public void pastPaperReportShowsTheScoreOfTheAnswers() {
        // Past paper source 11 reports an absolute score: the two picks give 2.0.
        QbankAnswerActivity activity = open(11, "101007");
        pick(page(activity, 0), 1);
        pick(page(activity, 2), 0);
        submit(activity);
        confirm();
        assertEquals("2.0", reportScore(next(activity, QbankAnswerReportActivity.class)));
    }

    @Test
    public void selfScoreOfAScorePaperCountsInTheReport() {
        // Score paper source 4: the first submit leaves state 4. The self score of 7.5 entered
        // after it is added to the 2 earned by the pick, so the report shows 9.5.
        QbankAnswerActivity activity = open(4, "2001");
        pick(page(activity, 0), 1);
        QBankSlideActivity panel = slide(activity, 2);
        ((EditText) panel.findViewById(R.id.qbank_slide_jianda_et)).setText("会计主体、持续经营");
        panel.finish();
        submit(activity);
        confirm();
        assertEquals(4, PaperCache.getInstance().getPaper().getPaperState());
        panel = slide(activity, 2);
        ((EditText) panel.findViewById(R.id.qbank_analyze_score_et)).setText("7.5");
        panel.finish();
        submit(activity);
        confirm();
        assertEquals("9.5", reportScore(next(activity, QbankAnswerReportActivity.class)));
    }

    /**
     * Reads the head row of the report list, whose label must say 得分, so the value is a score
     * rather than a percentage.
     */
    private static String reportScore(QbankAnswerReportActivity report) {
        Screens.settle(1500);
        View head = ((RecyclerView) report.findViewById(R.id.report_listview)).getChildAt(0);
        assertEquals("得分", ((TextView) head.findViewById(R.id.qbank_report_score_label_tv)).getText().toString());
        return ((TextView) head.findViewById(R.id.qbank_report_score_tv)).getText().toString();
    }

    @Test
    public void savedPaperContinuesAndARefusedSubmitSaysSo() {
        QbankAnswerActivity first = open(1, "1003");
        pick(page(first, 0), 0);
        first.onBackPressed();
        // Leaving a started paper asks whether to save. Confirming finishes the screen and keeps
        // the answer for the next open.
        assertEquals("是否保存答题记录？下次可继续作答", dialogText());
        confirm();
        assertTrue(first.isFinishing());

        QbankAnswerActivity again = open(1, "1003");
        assertEquals("A", PaperCache.getInstance().getTitle(0).getUserAnswers().get(0).getAnswer());
        // Two screens hold the same saved paper. The second submits first and reaches the report,
        // so the first one's later submit is refused with the already submitted message.
        QbankAnswerActivity other = open(1, "1003");
        pick(page(other, 1), 1);
        submit(other);
        confirm();
        assertEquals(QbankAnswerReportActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        submit(again);
        confirm();
        assertEquals("交卷失败：试卷已交过或已失效", dialogText());
    }

    @Test
    public void reportReviewsRepeatsAndShares() throws Exception {
        QbankAnswerActivity activity = open(1, "1003");
        pick(page(activity, 0), 0);
        pick(page(activity, 1), 1);
        submit(activity);
        confirm();
        QbankAnswerReportActivity report = next(activity, QbankAnswerReportActivity.class);
        Screens.screenshot(report, "answer-report");
        RecyclerView list = (RecyclerView) report.findViewById(R.id.report_listview);
        // Paper 1003 has two titles and one pick is right, which gives 50%.
        assertEquals("50%", ((TextView) list.getChildAt(0).findViewById(R.id.qbank_report_score_tv)).getText().toString());
        // later layouts of the list (here it gets shorter, then is laid out again) leave it where
        // the user scrolled it
        list.getLayoutParams().height = list.computeVerticalScrollRange() / 2;
        list.requestLayout();
        Screens.settle(300);
        list.scrollBy(0, 40);
        int scrolled = list.computeVerticalScrollOffset();
        assertTrue(scrolled > 0);
        list.requestLayout();
        Screens.settle(500);
        assertEquals(scrolled, list.computeVerticalScrollOffset());

        // Review reopens the same paper in state 100 with the analysis shown on its pages.
        report.findViewById(R.id.toCheck).performClick();
        QbankAnswerActivity review = next(report, QbankAnswerActivity.class);
        assertEquals(100, PaperCache.getInstance().getPaper().getPaperState());
        assertEquals(View.VISIBLE, page(review, 1).findViewById(R.id.qbank_answer_analyze_qav).getVisibility());

        report.findViewById(R.id.share_report).performClick();
        // Sharing hands the report to the share SDK with the title 我的答题报告.
        assertEquals("我的答题报告", cn.sharesdk.onekeyshare.OnekeyShare.getLastShare().getParams().get("title"));

        // Practising again starts the paper over in state 0.
        report.findViewById(R.id.lianxiAgain).performClick();
        next(report, QbankAnswerActivity.class);
        assertEquals(0, PaperCache.getInstance().getPaper().getPaperState());
    }

    @Test
    public void slideTabsFollowTheTitleTypeAndTheGuideShowsOnce() throws Exception {
        QbankAnswerActivity activity = open(1, "1001");
        // Titles 9 to 12 open with the Matching, JianDa, Material and FenLu answer fragments as
        // tab 0, each followed by the analysis as tab 1.
        Class<?>[] answers = {QbankSlideMatchingAnswerFragment.class, QbankSlideJianDaAnswerFragment.class,
                QbankSlideMaterialAnswerFragment.class, QbankSlideFenLuAnswerFragment.class};
        for (int i = 0; i < answers.length; i++) {
            QBankSlideActivity panel = slide(activity, 9 + i);
            FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) ((ViewPager) panel.findViewById(R.id.qbank_slide_vp)).getAdapter();
            assertEquals(2, tabs.getCount());
            assertEquals(answers[i], tabs.getItem(0).getClass());
            assertEquals(QbankSlideAnalyzeFragment.class, tabs.getItem(1).getClass());
            if (i == 1) {
                ((EditText) panel.findViewById(R.id.qbank_slide_jianda_et)).setText("会计主体");
            }
            if (i == 3) {
                // instantiateItem returns the analysis fragment already held for position 1, so
                // its view can be read without switching tabs.
                View analysis = ((Fragment) tabs.instantiateItem((ViewGroup) panel.findViewById(R.id.qbank_slide_vp), 1)).getView();
                assertEquals("正确答案：借:原材料 5000.0，贷:银行存款 5000.0", ((TextView) analysis.findViewById(R.id.qbank_analyze_right_tv)).getText().toString());
            }
            panel.onBackPressed();
            assertTrue(panel.isFinishing());
        }
        submit(activity);
        confirm();
        assertEquals(4, PaperCache.getInstance().getPaper().getPaperState());

        QBankSlideActivity panel = slide(activity, 11);
        ViewPager tabs = (ViewPager) panel.findViewById(R.id.qbank_slide_vp);
        // After submission the panel of title 11 opens on analysis. Choosing the second sub-title
        // number shows that sub-title's analysis text.
        assertEquals(1, tabs.getCurrentItem());
        ((ViewGroup) panel.findViewById(R.id.qbank_slide_material_numbers_ll)).getChildAt(1).performClick();
        Screens.settle(300);
        View analysis = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView();
        assertEquals("资产内部一增一减，总额不变。", ((TextView) analysis.findViewById(R.id.qbank_analyze_htv)).getText().toString());
        Screens.screenshot(panel, "answer-slide-guide");
        // The first back press after submission does not finish the panel, while the second does.
        // A reopened panel finishes on the first press, so the guide is shown only once.
        panel.onBackPressed();
        assertFalse(panel.isFinishing());
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
        panel = slide(activity, 11);
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void analysisPlaysItsAudioAndVideo() throws Exception {
        String audio = "http://media.qbank.example/answer/media/analysis1.mp3";
        // Registers a 2000 ms clip with no preparation delay for the analysis URL, so the shadow
        // MediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
        QbankAnswerActivity activity = open(7, "101");
        // Opened directly in mode 5 and state 100 for source 7, the panel has only the analysis
        // tab and the submit button is hidden.
        QBankSlideActivity panel = start(QBankSlideActivity.class, new Intent(activity, QBankSlideActivity.class)
                .putExtra("QBANK_TITLE_INDEX", 0).putExtra("QBANK_PAPER_MODE", 5)
                .putExtra("QBANK_PAPER_STATE", 100).putExtra("QBANK_PAPER_SOURCE", 7));
        assertEquals(1, ((ViewPager) panel.findViewById(R.id.qbank_slide_vp)).getAdapter().getCount());
        assertEquals(View.GONE, panel.findViewById(R.id.qbank_slide_jiaojuan_iv).getVisibility());
        panel.findViewById(R.id.qbank_analyze_voice_tv).performClick();
        Screens.settle(500);
        assertTrue(AudioPlayerManager.getInstance().isPlaying(audio));
        // After 500 ms of the 2 s clip, 1.5 s are left, shown as 0:01.
        assertEquals("语音解析 0:01", ((TextView) panel.findViewById(R.id.qbank_analyze_voice_tv)).getText().toString());
        // Each tap on the voice label toggles playback, first pausing and then resuming.
        panel.findViewById(R.id.qbank_analyze_voice_tv).performClick();
        assertFalse(AudioPlayerManager.getInstance().isPlaying(audio));
        panel.findViewById(R.id.qbank_analyze_voice_tv).performClick();
        Screens.settle(500);
        assertTrue(AudioPlayerManager.getInstance().isPlaying(audio));

        // Opening the video pauses the voice and starts the player with the mp4 address as
        // onLineUrl. The assertion message reports the latest toast if nothing starts.
        panel.findViewById(R.id.qbank_analyze_video_tv).performClick();
        Screens.settle(3000);
        Intent video = shadowOf(panel).getNextStartedActivity();
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), video != null);
        assertEquals("http://media.qbank.example/answer/media/analysis1.mp4", video.getStringExtra("onLineUrl"));
        assertFalse(AudioPlayerManager.getInstance().isPlaying(audio));
        // the voice, now paused, stays silent (its time left stays) when the video is opened again
        TextView voice = (TextView) panel.findViewById(R.id.qbank_analyze_voice_tv);
        String paused = voice.getText().toString();
        panel.findViewById(R.id.qbank_analyze_video_tv).performClick();
        Screens.settle(3000);
        assertTrue(shadowOf(panel).getNextStartedActivity() != null);
        assertFalse(AudioPlayerManager.getInstance().isPlaying(audio));
        assertEquals(paused, voice.getText().toString());

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On a connected mobile network, starting play first asks for confirmation with a continue
        // button.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        QbankVideoActivity player = start(QbankVideoActivity.class, video);
        player.findViewById(R.id.recodefinidh_starplay).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("继续播放", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_againplay4g)).getText().toString());
        // confirmed on the mobile network: the video plays and its loading dialog closes
        VideoView videoView = player.findViewById(R.id.videoView_finish);
        // The VideoView is reported prepared before continue is tapped, so play starts at once
        // while the loading dialog still shows.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_againplay4g).performClick();
        assertTrue(videoView.isPlaying());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Real time passes here, not only looper time, before the dialog is expected to be closed.
        Thread.sleep(3500);
        Screens.settle(200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network).setActiveNetworkInfo(null);
        // With no network at all, starting play only toasts a connection failure.
        player.findViewById(R.id.recodefinidh_starplay).performClick();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());

        // the panel is left before the video's address comes back: the late answer crashes nothing
        List<Throwable> crashes = new ArrayList<>();
        // RxJavaPlugins' handler is global: errors delivered after the panel is destroyed land in
        // crashes, which must stay empty. The handler is reset in finally for later tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ActivityController<QBankSlideActivity> left = Robolectric.buildActivity(QBankSlideActivity.class, new Intent(activity, QBankSlideActivity.class)
                    .putExtra("QBANK_TITLE_INDEX", 0).putExtra("QBANK_PAPER_MODE", 5)
                    .putExtra("QBANK_PAPER_STATE", 100).putExtra("QBANK_PAPER_SOURCE", 7)).setup();
            left.get().findViewById(R.id.qbank_analyze_video_tv).performClick();
            // The panel is torn down right after asking for the video, before its address can
            // arrive.
            left.pause().stop().destroy();
            Screens.settle(3000);
            assertEquals("[]", crashes.toString());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void tappingATitleImageOpensTheZoom() {
        QbankAnswerActivity activity = open(1, "1001");
        // Extra settling gives the title's image time to load before its span is tapped.
        Screens.settle(2000);
        TextView title = (TextView) page(activity, 0).findViewById(R.id.qbank_answer_title_htv);
        // The first clickable span of title 0 opens the zoom screen, with IMAGE_URI pointing at a
        // non-empty local file.
        ClickableSpan[] spans = ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class);
        spans[0].onClick(title);
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewAcitivity.class.getName(), zoom.getComponent().getClassName());
        assertTrue(new java.io.File(zoom.getStringExtra("IMAGE_URI")).length() > 0);
    }

    @Test
    public void aMaterialTitleWithoutSubTitlesShowsItsDefaultImageAndKeepsItsNumber() {
        // Paper 1004's second title is a material title without sub-titles. Its ImageSpan keeps
        // non-empty bounds, and on the card it counts as one cell numbered 2.
        QbankAnswerActivity activity = open(1, "1004");
        TextView material = (TextView) page(activity, 1).findViewById(R.id.qbank_answer_title_htv);
        Screens.settle(1500);
        // its image cannot be fetched (no such host), so the default image stays in its place
        ImageSpan image = ((Spanned) material.getText()).getSpans(0, material.length(), ImageSpan.class)[0];
        assertFalse(image.getDrawable().getBounds().isEmpty());

        activity.findViewById(R.id.qbank_answer_card_tv).performClick();
        QbankAnswerCardActivity card = next(activity, QbankAnswerCardActivity.class);
        GridView grid = (GridView) ((RecyclerView) card.findViewById(R.id.report_listview)).getChildAt(0).findViewById(R.id.report_girdview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("2", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.textTitle2)).getText().toString());
    }

    @Test
    public void wrongTitlesOfASubmittedListPaperAreRecorded() {
        // List paper source 5: option 3, D, is picked and the analysis shows the knowledge point.
        // After submit the server's wrong list for this user holds the paper's first title id.
        QbankAnswerActivity activity = open(5, "101002");
        pick(page(activity, 0), 3);
        page(activity, 0).findViewById(R.id.qbank_answer_jiexi_btn).performClick();
        assertEquals("知识点：第1章 第1节", ((TextView) page(activity, 0).findViewById(R.id.qbank_analyze_points_tv)).getText().toString());
        submit(activity);
        confirm();
        long first = QbankStore.paper(101002).titles.get(0).id;
        assertTrue(QbankStore.wrongs(uid).containsKey(first));
    }

    // ---- rules

    @Test
    public void submitAsksByWhatIsAnswered() {
        // Paper 1003 has two titles, so the prompt goes from none answered to some answered to all
        // answered.
        QbankAnswerActivity activity = open(1, "1003");
        // submit only opens the dialog and nothing is confirmed, so the same screen can be asked
        // again after each pick.
        submit(activity);
        assertEquals("您还没有作答，确定交卷吗？", dialogText());
        pick(page(activity, 0), 0);
        submit(activity);
        assertEquals("还有题目未作答，确定交卷吗？", dialogText());
        pick(page(activity, 1), 0);
        submit(activity);
        assertEquals("确定交卷吗？", dialogText());
    }
}
