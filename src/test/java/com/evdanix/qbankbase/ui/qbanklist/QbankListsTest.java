/*
 * Robolectric tests that drive the question-bank list screens. They seed server state over HTTP,
 * start each screen, tap rows and buttons, and check the visible texts and the intents the screens
 * start. Each test gets a fresh user id in login, and every direct request made through send
 * carries that id. submit starts a paper and hands in answers so that lists, reports and counts
 * have data. The screens are started with AnswerFlowTest.start, and the next step reads the intent
 * they launch. Rows are reached through RecyclerView view holders, and texts walks the visible
 * view tree in order.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.evdanix.qbankbase.ui.answer.AnswerFlowTest.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.helper.PaperCache;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.answer.AnswerFlowTest;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telletec.app.Screens;
import com.telletec.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The question-bank list screens against the stub server, each test as a new user of subject 101. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QbankListsTest {

    /**
     * Set before every test by login and sent as the "uid" request header by send, so seeded
     * papers, collects and wrong titles belong to this test's user.
     */
    private int uid;

    /**
     * Runs before each test, so no test sees another test's submitted papers or collected titles
     * under the same id.
     */
    @Before
    public void login() {
        uid = AnswerFlowTest.newUser();
    }

    // ---- jobs

    @Test
    public void chapterTest_listsChapters_thenPapersByState_openingAnswerOrReport() throws Exception {
        // Hands in paper 101003 with titles 1010004 and 1010005 (see titleOf); the returned user
        // paper id is what the report intent must carry below.
        long done = submit(101003, "A", "A");
        Activity chapters = start(QbankChapterTestActivity.class, null);
        List<String> texts = texts(chapters.findViewById(R.id.qbank_rc_chapter_test));
        assertEquals("[第1章, 第2章]", texts.toString());
        // Tapping the first chapter row only starts the next screen; the test reads the intent and
        // starts that screen itself with it.
        itemView(chapters, R.id.qbank_rc_chapter_test, 0).performClick();
        Intent next = shadowOf(chapters).getNextStartedActivity();
        assertEquals("101001", next.getStringExtra("fatherid"));

        // Passing the captured intent gives the second level the same fatherid extra it would
        // receive on a device.
        Activity papers = start(QbankChapterTestLev2Activity.class, next);
        View first = itemView(papers, R.id.qbank_rc_chapter_test_lev2, 0);
        View second = itemView(papers, R.id.qbank_rc_chapter_test_lev2, 1);
        // The first paper was never handed in, so it offers to start; the second was submitted
        // above and offers its report.
        assertEquals("开始考试", ((TextView) first.findViewById(R.id.qbank_tv_begin_btn)).getText().toString());
        assertEquals("查看报告", ((TextView) second.findViewById(R.id.qbank_tv_begin_btn)).getText().toString());
        Screens.screenshot(papers, "lists-chapter-papers");

        first.findViewById(R.id.qbank_tv_begin_btn).performClick();
        Intent answer = shadowOf(papers).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("101002", answer.getStringExtra("QBANK_PRIMARY_KEY"));
        // Chapter papers open the answer screen with source 5; other lists use other sources (2, 6
        // and 7 below).
        assertEquals(5, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));

        second.findViewById(R.id.qbank_tv_begin_btn).performClick();
        Intent report = shadowOf(papers).getNextStartedActivity();
        assertEquals(QbankAnswerReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(String.valueOf(done), report.getStringExtra("QBANK_USERPAPERNUMBER"));
        // getExtras().get boxes the value, so this passes only when the extra was stored as an int
        // 0, not a long or a string.
        assertEquals(0, report.getExtras().get("QBANK_MOKAOUNIQUE"));
    }

    @Test
    public void realPapers_filterByYear_shadeLiftedOnlyByACompletedShare() throws Exception {
        // Built with a controller rather than start so the test can later pause and resume the
        // same activity.
        Intent intent = new Intent().putExtra("QBANK_PAPERTYPE", 2);
        ActivityController<QbankRealQuestionsActivity> controller = Robolectric.buildActivity(QbankRealQuestionsActivity.class, intent).setup();
        Screens.settle(1500);
        Activity real = controller.get();
        assertEquals("历年真题卷", ((TextView) real.findViewById(R.id.bar_title)).getText().toString());
        // Three papers with no year filter; names reads only the rows that are laid out.
        assertEquals("[2024年真题卷, 2023年真题卷, 会计基础真题模拟卷]", names(real, R.id.qbank_rc_real_question).toString());
        assertEquals(View.VISIBLE, shade(real));
        Screens.screenshot(real, "lists-real-shade");
        share(real);
        // The shade click plus dialog share must reach the share library; failing it next must
        // leave the shade in place.
        assertNotNull(OnekeyShare.getLastShare());
        OnekeyShare.failLastShare("Wechat", new RuntimeException("offline"));
        Screens.settle(300);

        // Position 2 of [全部, 2024, 2023] is 2023, so only that year's paper remains.
        chooseYear(real, 2);
        assertEquals("2023", ((TextView) real.findViewById(R.id.tv_choice_year)).getText().toString());
        assertEquals("[2023年真题卷]", names(real, R.id.qbank_rc_real_question).toString());
        assertEquals(View.VISIBLE, shade(real));

        // back from the share: the list is loaded again on resume
        share(real);
        // Only a completed share counts; the reload triggered by resume is what hides the shade.
        OnekeyShare.completeLastShare("Wechat");
        controller.pause().resume();
        Screens.settle(1500);
        assertEquals(View.GONE, shade(real));
        Screens.screenshot(real, "lists-real-shared");
    }

    /**
     * Visibility of the shade over the first real-paper row, compared against View.VISIBLE or
     * View.GONE by the test.
     */
    private static int shade(Activity real) {
        return itemView(real, R.id.qbank_rc_real_question, 0).findViewById(R.id.qbank_v_shade).getVisibility();
    }

    /** Taps the shade of the first paper, then the share button of the dialog it opens. */
    private static void share(Activity real) {
        // The shade click opens a platform DialogFragment under the tag share_real_dialog, which
        // is why the platform fragment manager and android.app.DialogFragment are used.
        itemView(real, R.id.qbank_rc_real_question, 0).findViewById(R.id.qbank_v_shade).performClick();
        Screens.settle(300);
        android.app.DialogFragment dialog = (android.app.DialogFragment) real.getFragmentManager().findFragmentByTag("share_real_dialog");
        dialog.getDialog().findViewById(R.id.qbank_tv_share).performClick();
        Screens.settle(300);
    }

    /** Picks the year at the position of the year popup ("全部", then the server's years). */
    private static void chooseYear(Activity real, int position) {
        // Tapping the year bar shows a PopupWindow whose content view is the year ListView.
        real.findViewById(R.id.rl_choic_year).performClick();
        ListView years = (ListView) popup().getContentView();
        // Settling after the popup opens lets the list lay out its children before getChildAt and
        // texts read them.
        Screens.settle(300);
        assertEquals("[全部, 2024, 2023]", texts(years).toString());
        // Position and id are both the row position, so the popup's item listener sees the same
        // index either way.
        years.performItemClick(years.getChildAt(position), position, position);
        Screens.settle(1500);
    }

    @Test
    public void specialPractice_groupsOpenOneAtATime_secondLevelCountsAndRate() throws Exception {
        // Paper 101051 does not fit titleOf; submit numbers its titles 1015101, 1015102 and
        // 1015103.
        submit(101051, "A", "A", "C");
        Activity special = start(QbankSpecialPracticeActivity.class, null);
        ExpandableListView list = special.findViewById(R.id.expandablelistview);
        // Only the first group is expanded, so texts shows its header and two children, and child
        // view 1 is the first second-level row.
        assertTrue(list.isGroupExpanded(0));
        assertEquals("[专项练习：计算题, 计算题专项一, 计算题专项二]", texts(list).toString());
        list.getChildAt(1).performClick();
        Intent next = shadowOf(special).getNextStartedActivity();
        assertEquals("101011", next.getStringExtra("fatherid"));

        Activity lev2 = start(QbankSpecialPracticeLiv2Activity.class, next);
        assertEquals("共2篇", ((TextView) lev2.findViewById(R.id.qbank_tv_all_num)).getText().toString());
        List<String> rows = texts(lev2.findViewById(R.id.qbank_rc_special_practice_lev2));
        // The one submission above is counted as practice count 1, and its three answers give the
        // rate 66%.
        assertTrue(rows.toString(), rows.containsAll(listOf("计算题专项一 练习一", "已练习次数 1", "平均正确率 66%", "查看报告", "随机练习")));
        Screens.screenshot(lev2, "lists-special-lev2");

        // Random practice on row 1 opens a paper that the answer screen loads into PaperCache,
        // named 练习二 with 3 titles.
        itemView(lev2, R.id.qbank_rc_special_practice_lev2, 1).findViewById(R.id.qbank_tv_random_practice).performClick();
        start(QbankAnswerActivity.class, shadowOf(lev2).getNextStartedActivity());
        assertEquals("计算题专项一 练习二", PaperCache.getInstance().getPaper().getPaperName());
        assertEquals(3, PaperCache.getInstance().getPaper().getTitleSum());
    }

    @Test
    public void answerPapers_openFromAChaptersPapersAndThePastPapers_notAsAStartedPaper() throws Exception {
        // two starts: the store's first user-paper ids once ran into the answer papers' ids (1001)
        submit(101007, "B", "CD", "A");
        // Paper 101009 uses titles 1010019 and 1010020.
        submit(101009, "A", "A");
        Activity chapters = start(QbankChapterTestActivity.class, null);
        itemView(chapters, R.id.qbank_rc_chapter_test, 0).performClick();
        Activity papers = start(QbankChapterTestLev2Activity.class, shadowOf(chapters).getNextStartedActivity());
        // Row 2 of the chapter papers is an answer paper; state 0 and its 14 titles show it opened
        // as a fresh paper, not as one of the user papers started above.
        itemView(papers, R.id.qbank_rc_chapter_test_lev2, 2).findViewById(R.id.qbank_tv_begin_btn).performClick();
        start(QbankAnswerActivity.class, shadowOf(papers).getNextStartedActivity());
        assertEquals("会计基础专项练习", PaperCache.getInstance().getPaper().getPaperName());
        assertEquals(0, PaperCache.getInstance().getPaper().getPaperState());
        assertEquals(14, PaperCache.getInstance().getPaper().getTitleSum());

        Activity real = start(QbankRealQuestionsActivity.class, new Intent().putExtra("QBANK_PAPERTYPE", 2));
        // Row 2 of the real papers is the mock paper, which loads two title groups.
        itemView(real, R.id.qbank_rc_real_question, 2).findViewById(R.id.qbank_tv_begin_btn).performClick();
        start(QbankAnswerActivity.class, shadowOf(real).getNextStartedActivity());
        assertEquals("会计基础真题模拟卷", PaperCache.getInstance().getPaper().getPaperName());
        assertEquals(2, PaperCache.getInstance().getPaper().getTitleGroups().size());
    }

    @Test
    public void examPoints_firstYearWithPoints_levelTwoCards() throws Exception {
        Activity points = start(QbankExamPointActivity.class, null);
        // The screen picks 2024, the first year that has points, without user input.
        assertEquals("2024", ((TextView) points.findViewById(R.id.tv_choice_year)).getText().toString());
        assertEquals("[考点：基本概念, 2, 0]", texts(points.findViewById(R.id.rc_examination_sit)).toString());
        itemView(points, R.id.rc_examination_sit, 0).performClick();
        Intent next = shadowOf(points).getNextStartedActivity();
        // This screen puts fatherid as a long and year as an int, unlike the chapter screens'
        // string fatherid.
        assertEquals(101013L, next.getLongExtra("fatherid", 0));
        assertEquals(2024, next.getIntExtra("year", 0));

        Activity lev2 = start(QbankExamPontLev2Actvity.class, next);
        // Two cards in the pager; card 0 is the first level-two point.
        android.support.v4.view.ViewPager pager = lev2.findViewById(R.id.qbank_vp_secondtesting);
        assertEquals(2, pager.getAdapter().getCount());
        View card = pager.getChildAt(0);
        List<String> texts = texts(card);
        assertTrue(texts.toString(), texts.containsAll(listOf("考点 1.1", "★★★★", "0%", "会计要素", "借贷记账法", "开始练习")));
        // A point the server holds but that must not appear on this card.
        assertFalse(texts.contains("试算平衡"));
        Screens.screenshot(lev2, "lists-exam-point-lev2");
        card.findViewById(R.id.qbank_tv_test).performClick();
        Intent answer = shadowOf(lev2).getNextStartedActivity();
        assertEquals("101014", answer.getStringExtra("QBANK_PRIMARY_KEY"));
        // Exam points open answering with source 2.
        assertEquals(2, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));
    }

    @Test
    public void testRecord_papersDone_filteredByTypeFromPopup() throws Exception {
        // Two done papers, but the default type shows only the chapter paper; 101009 appears after
        // picking 内部押题.
        submit(101002, "A", "A");
        submit(101009, "A", "A");
        Activity record = start(QbankTestRecordActivity.class, null);
        assertEquals("[第1章 第1节]", names(record, R.id.qbank_rc_test_record).toString());
        record.findViewById(R.id.rl_right).performClick();
        ListView types = popup().getContentView().findViewById(R.id.lv_type);
        Screens.settle(300);
        // Pixel sizes of the popup list and its rows, measured because graphics run in native
        // mode.
        assertEquals(120, types.getWidth());
        assertEquals(40, types.getChildAt(0).getHeight());
        // Finding the row by its text keeps the tap correct if the popup's type order changes.
        int inner = texts(types).indexOf("内部押题");
        types.performItemClick(types.getChildAt(inner), inner, inner);
        Screens.settle(1500);
        assertEquals("内部押题卷", ((TextView) record.findViewById(R.id.qbank_tv_type)).getText().toString());
        assertEquals("[内部押题卷一]", names(record, R.id.qbank_rc_test_record).toString());
    }

    @Test
    public void collects_pagedByTen_filtered_openedForAnswering_withdrawnRemoved() throws Exception {
        // Twelve titles, one more than a page of ten plus one, so paging, the end footer and
        // removal can all be checked; 1010002 is collected last.
        long[] titles = {1010001, 1010004, 1010005, 1010007, 1010008, 1010010, 1010011, 1010013, 1010016, 1010019, 1010020, 1010002};
        for (long title : titles) {
            // Each title is collected over HTTP as this user before the screen opens.
            post("qbank/collect/submit", "a=1&b=101&f=" + title + "&g=1");
        }
        Activity collects = start(QbankCollectListActivity.class, null);
        RecyclerView list = collects.findViewById(R.id.qbank_rc_collect_list);
        // The first page holds ten data rows; rows skips any footer item.
        assertEquals(10, rows(list));
        // a failed second page is asked for again
        Map<String, StubServer.Handler> routes = ReflectionHelpers.getStaticField(StubServer.class, "ROUTES");
        StubServer.Handler page = routes.put("/qbank/collect/list", r -> {
            throw new java.io.IOException("offline");
        });
        // Scrolling to the end asks for page two while its route throws, so that load fails.
        list.scrollToPosition(10);
        Screens.settle(300);
        routes.put("/qbank/collect/list", page);
        Screens.settle(1500);
        // With the route back, scrolling again must ask for page two anew and add the last two
        // titles.
        list.scrollToPosition(12);
        Screens.settle(500);
        assertEquals(12, rows(list));
        assertTrue(texts(list).contains("没有更多数据了"));

        // the newest first: the withdrawn title
        list.scrollToPosition(0);
        Screens.settle(300);
        // Row 1 is 1010020, the newest that is still available; collects open answering with
        // source 7.
        itemView(collects, R.id.qbank_rc_collect_list, 1).performClick();
        Intent answer = shadowOf(collects).getNextStartedActivity();
        assertEquals("1010020", answer.getStringExtra("QBANK_PRIMARY_KEY"));
        assertEquals(7, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));

        // Tapping the withdrawn title shows a dialog instead of an intent; confirming closes it
        // and removes the title on the server.
        itemView(collects, R.id.qbank_rc_collect_list, 0).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该题已被下架"));
        ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_confirm_tv).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Screens.settle(1500);
        assertFalse(post("qbank/collect/list", "a=1&b=101&c=&d=1&e=20").contains("\"a\":1010002"));
        // Eleven titles remain, yet ten rows show, one page's worth.
        assertEquals(10, rows(list));

        collects.findViewById(R.id.rl_right).performClick();
        ListView types = popup().getContentView().findViewById(R.id.lv_type);
        Screens.settle(300);
        // Filtering by 历年真题 leaves two collected titles.
        int real = texts(types).indexOf("历年真题");
        types.performItemClick(types.getChildAt(real), real, real);
        Screens.settle(1500);
        assertEquals(2, rows(list));
    }

    @Test
    public void wrongTitles_fromAnswers_openedForAnswering_withdrawnRemoved() throws Exception {
        // Answers D and A on titles 1010001 and 1010002 give two wrong titles.
        submit(101002, "D", "A");
        Activity wrongs = start(QbankErrorListActivity.class, null);
        RecyclerView list = wrongs.findViewById(R.id.qbank_rc_error_list);
        assertEquals(2, rows(list));
        assertTrue(texts(list).contains("章节练习"));
        // Row 1 is 1010001; wrong titles open answering with source 6, while row 0 is the
        // withdrawn one.
        itemView(wrongs, R.id.qbank_rc_error_list, 1).performClick();
        Intent answer = shadowOf(wrongs).getNextStartedActivity();
        assertEquals("1010001", answer.getStringExtra("QBANK_PRIMARY_KEY"));
        assertEquals(6, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));

        itemView(wrongs, R.id.qbank_rc_error_list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_confirm_tv).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Screens.settle(1500);
        assertEquals(1, rows(list));
        assertFalse(post("qbank/wrong/list", "a=1&b=101&c=&d=1&e=10").contains("\"a\":1010002"));
    }

    @Test
    public void levels_modeKept_openUpToFirstBelowSeventy() throws Exception {
        // Answers B and CD score 第1章 第1节 at 100.
        submit(101002, "B", "CD");
        // Storing true makes the screen start in 闯关 mode, where sections are unlocked up to and
        // including the first scoring below 70.
        RuntimeEnvironment.getApplication().getSharedPreferences("qbank-setting", Context.MODE_PRIVATE).edit()
                .putBoolean("qbank_xq_test_modle", true).commit();
        Activity xq = start(QbankXqActivity.class, null);
        assertEquals("闯关", ((TextView) xq.findViewById(R.id.tv_state_text)).getText().toString());
        // 100 unlocks the next section; its 0 is below 70, so every later row shows 未解锁.
        assertEquals("[第1章 第1节, 100分, 第1章 第2节, 0分, 第2章 第1节, 未解锁, 第2章 第2节, 未解锁, 2024年真题卷, 未解锁]",
                texts(xq.findViewById(R.id.rv_xq)).toString());
        // Switching to 练习 unlocks everything and writes the mode back.
        xq.findViewById(R.id.ll_advance).performClick();
        Screens.settle(300);
        assertEquals("练习", ((TextView) xq.findViewById(R.id.tv_state_text)).getText().toString());
        assertFalse(texts(xq.findViewById(R.id.rv_xq)).contains("未解锁"));
        // Read with default true, so a false here proves false was stored rather than the key
        // being missing.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("qbank-setting", Context.MODE_PRIVATE)
                .getBoolean("qbank_xq_test_modle", true));
    }

    // ---- rules and branches

    @Test
    public void emptyAnswers_leaveEmptyScreens() throws Exception {
        // Subjects 999 and 102 get empty answers, and both screens must show zero items without
        // failing.
        UserSession.getVersionInfo().setSubjectCode(999);
        Activity points = start(QbankExamPointActivity.class, null);
        assertEquals(0, ((RecyclerView) points.findViewById(R.id.rc_examination_sit)).getAdapter().getItemCount());
        UserSession.getVersionInfo().setSubjectCode(102);
        Activity xq = start(QbankXqActivity.class, null);
        assertEquals(0, ((RecyclerView) xq.findViewById(R.id.rv_xq)).getAdapter().getItemCount());
    }

    // ---- helpers

    private static View itemView(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // Returns null for positions not laid out, so the assert names the missing row instead of
        // failing with a null pointer.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The rows of data the list holds. */
    private static int rows(RecyclerView list) {
        // Counts only items of view type 0; with ten data rows and a footer of another type, 11
        // items give 10.
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return rows;
    }

    /**
     * Reads only attached children, so off-screen rows are absent and rows without a paper name
     * view are skipped.
     */
    private static List<String> names(Activity activity, int recycler) {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.qbank_tv_test_paper_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static PopupWindow popup() {
        // The latest popup shown anywhere in the application; it must still be showing when the
        // test uses it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    /** The texts the user sees under the view, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first in child order; empty texts are skipped, so blank labels don't shift
        // indexes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns a modifiable ArrayList so containsAll can compare it with the collected texts.
     */
    private static List<String> listOf(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }

    /** A form post to the question-bank server as this user; the answer text. */
    private String post(String path, String form) throws Exception {
        return send(path, "application/x-www-form-urlencoded", form);
    }

    private String send(String path, String type, String body) throws Exception {
        // Every request is a POST to the question-bank host with the user id header, so the server
        // treats it as this test's user.
        HttpURLConnection c = (HttpURLConnection) new URL("http://qbank.appserver.example/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("uid", String.valueOf(uid));
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole answer as UTF-8; read returns -1 at the end, which stops the loop, and
        // an HTTP error status makes getInputStream throw.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Starts the paper as this user and hands in one answer per title ("CD": C and D); the user paper id. */
    private long submit(long paper, String... answers) throws Exception {
        // The start answer carries the new user paper id as a string under resInfo.a.
        JsonObject started = JsonParser.parseString(post("app/exam/papers", "a=" + paper + "&c=1")).getAsJsonObject();
        String id = started.getAsJsonObject("resInfo").get("a").getAsString();
        StringBuilder sent = new StringBuilder();
        for (int i = 0; i < answers.length; i++) {
            long title = paper == 101051 ? 1015101 + i : titleOf(paper, i);
            // The \B pattern matches between two letters, so "CD" for title 1010001 becomes
            // {"a":1010001,"as":[{"a":"C"},{"a":"D"}]}, while "A" stays one entry.
            sent.append(i == 0 ? "" : ",").append("{\"a\":").append(title).append(",\"as\":[{\"a\":\"")
                    .append(answers[i].replaceAll("\\B", "\"},{\"a\":\"")).append("\"}]}");
        }
        // All answers go in a single JSON submit, and the id from the start request ties them to
        // that user paper.
        send("app/exam/submit-papers", "application/json", "{\"a\":\"" + id + "\",\"d\":1,\"e\":60,\"as\":[" + sent + "]}");
        return Long.parseLong(id);
    }

    /** The i-th title of a paper of qbank/papers.json: the titles of a paper of subject 101 are numbered in order. */
    private static long titleOf(long paper, int i) {
        // Pairs of paper id and first title id; titleOf(101009, 1) finds 101009 at index 10 and
        // returns 1010019 + 1 = 1010020, and an unlisted paper throws.
        long[] firsts = {101002, 1010001, 101003, 1010004, 101005, 1010007, 101006, 1010010, 101007, 1010013, 101009, 1010019};
        for (int k = 0; k < firsts.length; k += 2) {
            if (firsts[k] == paper) {
                return firsts[k + 1] + i;
            }
        }
        throw new IllegalArgumentException("paper " + paper);
    }
}
