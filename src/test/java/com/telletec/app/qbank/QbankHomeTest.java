/*
 * Drives the question-bank screens against the stub server under Robolectric. signIn fills
 * UserSession with a VIP user, a sku and a subject before each test. hostTab puts the home
 * fragment in a bare activity as the main screen would, and modules lays out the module list so
 * rows can be read by index. answerChapterPaper submits answers straight to QbankStore, so the
 * statistics the screens fetch have something to count. The target-date test swaps a handler in
 * StubServer's route table to act offline, then restores it.
 */
package com.telletec.app.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdanix.callback.SyncCallback;
import com.evdanix.callback.QbankDataSync;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.dao.DaoMaster;
import com.evdanix.qbankbase.dao.DaoSession;
import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswer;
import com.evdanix.qbankbase.olddataupload.bean.UserTitleCollect;
import com.evdanix.qbankbase.olddataupload.bean.UserTitleWrong;
import com.evdanix.qbankbase.olddataupload.bean.Userpaper;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.dao.DbManager;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.home.QBankHomeActivity;
import com.evdanix.qbankbase.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.qbankbase.ui.home.QBankHomeTargetDateActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity;
import com.telletec.app.fragment.qbank.HFQBankHomeFragment;
import com.telletec.server.QbankStore;
import com.telletec.server.StubServer;
import com.telletec.app.Screens;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The question-bank home and its screens, with a signed-in user of sku 1, subject 101. */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeTest {

    /**
     * DbManager is initialised before the session is filled. VIP is set to 1 and the sku code to
     * 1. The name follows the code: 101 gives 初级会计实务 and any other code gives 经济法基础.
     */
    static void signIn(int uid, int subject) {
        Application app = RuntimeEnvironment.getApplication();
        DbManager.init(app);
        Users user = new Users();
        user.setId(uid);
        user.setVip("1");
        UserSession.setUser(user);
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(subject);
        UserSession.getVersionInfo().setSubjectName(subject == 101 ? "初级会计实务" : "经济法基础");
    }

    @Before
    public void setUp() {
        // Each test starts as user 7001 on subject 101. badgeAndGates and
        // meTabCountsComeFromTheStatistics sign in again with ids of their own, so their answers
        // are counted apart from 7001's.
        signIn(7001, 101);
    }

    /** Job 3: the next sitting's month, then a chosen month is saved and shows as days left. */
    @Test
    public void targetDateSavesTheChosenMonth() {
        // The controller is kept so the screen can go through pause, stop and destroy before it is
        // opened again.
        ActivityController<QBankHomeTargetDateActivity> c = Robolectric.buildActivity(QBankHomeTargetDateActivity.class).setup();
        Screens.settle(1500);
        QBankHomeTargetDateActivity a = c.get();
        // With no date saved, the tag reads 月 (month) and the hint names the most recent sitting.
        assertEquals("月", ((TextView) a.findViewById(R.id.qbank_home_target_date_tag_tv)).getText().toString());
        assertEquals("最近一次考试", ((TextView) a.findViewById(R.id.qbank_home_target_date_num_hint_tv)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.qbank_home_target_date_more_date_rv);
        // Measuring and laying out makes the RecyclerView create its rows, which getChildAt needs;
        // the last row is the no-exam-plan choice.
        rv.measure(720, 1280);
        rv.layout(0, 0, 720, 1280);
        int count = rv.getAdapter().getItemCount();
        assertEquals("暂无考试计划", ((CheckBox) rv.getChildAt(count - 1)).getText().toString());
        // offline: the pick is not kept and the app's network message shows
        Map<String, StubServer.Handler> routes = ReflectionHelpers.getStaticField(StubServer.class, "ROUTES");
        // A handler that throws IOException makes the date update fail the way an offline request
        // would.
        StubServer.Handler update = routes.put("/qbank/exam/date/update", r -> {
            throw new java.io.IOException("offline");
        });
        ((CheckBox) rv.getChildAt(0)).performClick();
        Screens.settle(1500);
        // The real handler is restored before any assertion, so a failure below cannot leave the
        // route throwing for later tests.
        routes.put("/qbank/exam/date/update", update);
        assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // After the failure the pick is undone and the content view stays visible.
        assertFalse(((CheckBox) rv.getChildAt(0)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.qbank_content).getVisibility());
        ((CheckBox) rv.getChildAt(0)).performClick();
        Screens.settle(1500);
        assertTrue(((CheckBox) rv.getChildAt(0)).isChecked());
        // Destroying the first screen before reopening makes the second screen load what was
        // saved. The tag then reads 天, a count of days left.
        c.pause().stop().destroy();

        QBankHomeTargetDateActivity again = Robolectric.buildActivity(QBankHomeTargetDateActivity.class).setup().get();
        Screens.settle(1500);
        assertEquals("天", ((TextView) again.findViewById(R.id.qbank_home_target_date_tag_tv)).getText().toString());
    }

    /** Job 5: the old database is uploaded in batches and its copy emptied; a second run reports once. */
    @Test
    public void oldDataIsUploadedAndTheCopyEmptied() {
        // A bare activity supplies the context whose database path the sync reads from.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The old database is built here with greenDAO's tables: three papers with one answer
        // each, twelve collected titles and one wrong title.
        java.io.File file = a.getDatabasePath("olqbank_user.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        StandardDatabase database = new StandardDatabase(db);
        DaoMaster.createAllTables(database, false);
        DaoSession old = new DaoMaster(database).newSession();
        for (int i = 1; i <= 3; i++) {
            Userpaper paper = new Userpaper();
            paper.setBegin_time(1000L * i);
            old.getUserpaperDao().insert(paper);
            UserPaperAnswer answer = new UserPaperAnswer();
            // insert fills in the paper's id, so each answer points at the paper just stored.
            answer.setPaperId(paper.getId());
            old.getUserPaperAnswerDao().insert(answer);
        }
        for (int i = 1; i <= 12; i++) {
            UserTitleCollect collect = new UserTitleCollect();
            collect.setTitle_id(i);
            collect.setJoin_time("2019-01-0" + (i % 9));
            old.getUserTitleCollectDao().insert(collect);
        }
        UserTitleWrong wrong = new UserTitleWrong();
        wrong.setTitle_id(5);
        old.getUserTitleWrongDao().insert(wrong);
        db.close();

        // Indices 0 and 1 count successes and failures of the first run, 2 and 3 those of the
        // second. The array lets the anonymous callbacks change the counts.
        final int[] results = new int[4];
        QbankDataSync.INSTANCE.startSync(a, new SyncCallback() {
            public void onSuccess() {
                results[0]++;
            }

            public void onFailure() {
                results[1]++;
            }
        });
        Screens.settle(3000);
        // The first run must give exactly one success and no failure, mark the sync as done and
        // leave every table in the backup copy empty.
        assertEquals(1, results[0]);
        assertEquals(0, results[1]);
        assertTrue(QbankDataSync.INSTANCE.isSynced(a));
        // Flags 0 is OPEN_READWRITE; the backup copy sits next to the old file under its own name.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(a.getDatabasePath("olqbank_user_backups.db").getPath(), null, 0);
        for (String table : new String[]{"Userpaper", "user_paper_answer", "user_title_collect", "user_title_wrong"}) {
            Cursor c = copy.rawQuery("select count(*) from " + table, null);
            c.moveToFirst();
            assertEquals(table, 0, c.getInt(0));
            c.close();
        }
        copy.close();

        // A second run on data already synced must call back exactly once, whether with success or
        // failure.
        QbankDataSync.INSTANCE.startSync(a, new SyncCallback() {
            public void onSuccess() {
                results[2]++;
            }

            public void onFailure() {
                results[3]++;
            }
        });
        Screens.settle(3000);
        assertEquals(1, results[2] + results[3]);
    }

    /** The question-bank tab as MainActivity hosts it. */
    static AppCompatActivity hostTab() {
        // A plain AppCompatActivity hosts HFQBankHomeFragment in android.R.id.content, and the 2 s
        // settle lets the fragment's requests finish.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HFQBankHomeFragment()).commitNow();
        Screens.settle(2000);
        return a;
    }

    static RecyclerView modules(AppCompatActivity a) {
        RecyclerView rv = a.findViewById(R.id.qbank_home_page_module_rv);
        // An exact width of 720 and a height of at most 4000 lets every module row be laid out as
        // a child; layout then uses the measured height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv;
    }

    /** Answers a chapter paper of subject 101 on the server: the first title right, the second wrong. */
    static void answerChapterPaper(int uid) {
        // Paper 101002 comes from QbankStore. The first title gets its own correct answers and the
        // second gets Z, so one of two is right. The home then shows 2 done and a rate of 50, and
        // the me tab shows 1 right and 1 wrong.
        QbankStore.Paper paper = QbankStore.paper(101002);
        Map<Long, List<String>> answers = new LinkedHashMap<>();
        answers.put(paper.titles.get(0).id, paper.titles.get(0).answers);
        answers.put(paper.titles.get(1).id, Arrays.asList("Z"));
        QbankStore.submit(QbankStore.startPaper(uid, 1, paper.id), answers, 60000, true);
    }

    /** Job 1: subject title, modules of the subject, a module opens its list, day/night, subject switch. */
    @Test
    public void tabShowsTheSubjectAndItsModules() {
        AppCompatActivity a = hostTab();
        // Subject 101 from setUp titles the bar and has 6 modules, the first being the chapter
        // test papers.
        assertEquals("初级会计实务", ((TextView) a.findViewById(com.telletec.app.R.id.bar_title)).getText().toString());
        RecyclerView rv = modules(a);
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("章节测试卷", ((TextView) rv.getChildAt(0).findViewById(R.id.qbank_home_page_module_title_tv)).getText().toString());
        // Pressing the row body opens the module's list. Pressing the drawer part opens the
        // wrong-question list with type 1.
        rv.getChildAt(0).findViewById(R.id.qbank_home_page_module_item_cl).performClick();
        Screens.settle(300);
        assertEquals(QbankChapterTestActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        rv.getChildAt(0).findViewById(R.id.qbank_home_page_module_drawer_rl).performClick();
        Screens.settle(300);
        android.content.Intent wrongList = shadowOf(a).getNextStartedActivity();
        assertEquals(QbankErrorListActivity.class.getName(), wrongList.getComponent().getClassName());
        assertEquals("1", wrongList.getStringExtra("QBANK_ERROR_LIST_CURRENT_TYPE"));

        // The theme icon toggles night mode and shows a toast for each state.
        a.findViewById(R.id.qbank_home_page_change_theme_iv).performClick();
        assertEquals("已开启夜间模式", ShadowToast.getTextOfLatestToast());
        // a list opened at night: its filter popup has the night background
        Robolectric.buildActivity(QbankErrorListActivity.class).setup().get().findViewById(R.id.rl_right).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(0xFFCCCCCC, ((ColorDrawable) filter.getBackground()).getColor());
        a.findViewById(R.id.qbank_home_page_change_theme_iv).performClick();
        assertEquals("已关闭夜间模式", ShadowToast.getTextOfLatestToast());

        // Tapping the title shows the subject popup. Item 1 switches to the second subject, whose
        // home has 5 modules.
        a.findViewById(com.telletec.app.R.id.bar_title).performClick();
        ListView subjects = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        subjects.performItemClick(null, 1, 1);
        Screens.settle(2000);
        assertEquals("经济法基础", ((TextView) a.findViewById(com.telletec.app.R.id.bar_title)).getText().toString());
        assertEquals(5, modules(a).getAdapter().getItemCount());
    }

    /** Job 2: the side pages show what the server computed from the user's answers; taps open the lists. */
    @Test
    public void sidePagesShowTheComputedStatistics() {
        // Answers are submitted before the tab loads, so its first fetch shows 2 questions and a
        // rate of 50, which is one right out of two.
        answerChapterPaper(7001);
        AppCompatActivity a = hostTab();
        assertEquals("2", ((TextView) a.findViewById(R.id.qbank_home_page_question_num_tv)).getText().toString());
        assertEquals("50", ((TextView) a.findViewById(R.id.qbank_home_page_rate_num_tv)).getText().toString());
        // Each of the three side entries opens its own screen: test records, the wrong list and
        // the target date.
        a.findViewById(R.id.qbank_home_page_question_num_ll).performClick();
        assertEquals(QbankTestRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.qbank_home_page_rate_num_ll).performClick();
        assertEquals(QbankErrorListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.qbank_home_page_set_target_score_ll).performClick();
        assertEquals(QBankHomeTargetDateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A rise of a module's wrong count asks the user to open the drawer; VIP and login gates. */
    @Test
    public void badgeAndGates() {
        // This test uses a user of its own, and the paper is answered after the tab has loaded, so
        // only a refresh can bring in the new wrong count.
        signIn(7005, 101);
        AppCompatActivity a = hostTab();
        answerChapterPaper(7005);
        // pull to refresh
        View refresh = a.findViewById(com.telletec.app.R.id.hf_qbank_home_refresh_layout);
        // A down, a 600 px drag and an up at the same x make the pull gesture. After settling, the
        // content child is back at translation 0, so the refresh has ended.
        refresh.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 0, 0));
        refresh.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 10, 600, 0));
        refresh.onTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
        Screens.settle(2000);
        assertEquals(0f, ((android.view.ViewGroup) refresh).getChildAt(1).getTranslationY(), 0f);
        RecyclerView rv = modules(a);
        // The first module shows one wrong question, and its next icon takes the colour checked
        // below.
        assertEquals("1", ((TextView) rv.getChildAt(0).findViewById(R.id.qbank_home_page_module_wrong_num_tv)).getText().toString());
        ImageView next = rv.getChildAt(0).findViewById(R.id.qbank_home_page_module_next_iv);
        assertEquals(0xFFFF5722, ((ColorDrawable) next.getDrawable()).getColor());

        // setVip changes the session user in place. A non-VIP press on the second module shows a
        // dialog and starts nothing.
        UserSession.getUser().setVip("0");
        rv.getChildAt(1).findViewById(R.id.qbank_home_page_module_item_cl).performClick();
        Screens.settle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // The session user is set to a fresh Users with nothing filled in. The third module is
        // pressed and settled before the first, and the check is that a login screen was started.
        UserSession.setUser(new Users());
        rv.getChildAt(2).findViewById(R.id.qbank_home_page_module_item_cl).performClick();
        Screens.settle(1200);
        rv.getChildAt(0).findViewById(R.id.qbank_home_page_module_item_cl).performClick();
        Screens.settle(300);
        assertEquals("com.telletec.app.activity.login.LoginActivity_", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 4: picking a subject saves it and opens the question bank's own home with its modules. */
    @Test
    public void selectSubjectOpensTheQbankHome() {
        // Picking the second row saves subject 102 at once, finishes the picker and starts
        // QBankHomeActivity.
        QBankHomeSelectSubjectActivity a = Robolectric.buildActivity(QBankHomeSelectSubjectActivity.class).setup().get();
        Screens.settle(1500);
        RecyclerView rv = a.findViewById(R.id.qbank_home_select_subject_rv);
        rv.measure(720, 1280);
        rv.layout(0, 0, 720, 1280);
        CheckBox second = (CheckBox) rv.getChildAt(1);
        assertEquals("经济法基础", second.getText().toString());
        second.performClick();
        assertEquals(102, UserSession.getVersionInfo().getSubjectCode());
        assertTrue(a.isFinishing());
        assertEquals(QBankHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // That home, built on its own, shows the new subject with 5 modules, as the tab did for
        // the same subject.
        QBankHomeActivity home = Robolectric.buildActivity(QBankHomeActivity.class).setup().get();
        Screens.settle(2000);
        assertEquals("经济法基础", ((TextView) home.findViewById(R.id.bar_title)).getText().toString());
        RecyclerView list = home.findViewById(R.id.qbank_home_page_module_rv);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** Job 6: the me tab's right and wrong counts come from the same statistics. */
    @Test
    public void meTabCountsComeFromTheStatistics() {
        // User 7006 answers one title right and one wrong, so both counts on the me tab read 1.
        signIn(7006, 101);
        answerChapterPaper(7006);
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        android.support.v4.app.Fragment me = new com.telletec.app.fragment.me.MeFragment_();
        // The fragment is added hidden and then shown in a second commit, as the main screen's tab
        // switch does, so the counts are read after a show.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).hide(me).commitNow();
        a.getSupportFragmentManager().beginTransaction().show(me).commitNow();
        Screens.settle(1500);
        assertEquals("1", ((TextView) a.findViewById(com.telletec.app.R.id.tv_right_qa)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(com.telletec.app.R.id.tv_err_qa)).getText().toString());
    }
}
