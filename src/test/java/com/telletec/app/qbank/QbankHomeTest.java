package com.telletec.app.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdanix.callback.Callback2;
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
import com.evdanix.qbankbase.ui.home.QBankHomeTargetDateActivity;
import com.telletec.app.Screens;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The question-bank home and its screens, with a signed-in user of sku 1, subject 101. */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeTest {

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
        signIn(7001, 101);
    }

    /** Job 3: the next sitting's month, then a chosen month is saved and shows as days left. */
    @Test
    public void targetDateSavesTheChosenMonth() {
        ActivityController<QBankHomeTargetDateActivity> c = Robolectric.buildActivity(QBankHomeTargetDateActivity.class).setup();
        Screens.settle(1500);
        QBankHomeTargetDateActivity a = c.get();
        assertEquals("月", ((TextView) a.findViewById(R.id.qbank_home_target_date_tag_tv)).getText().toString());
        assertEquals("最近一次考试", ((TextView) a.findViewById(R.id.qbank_home_target_date_num_hint_tv)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.qbank_home_target_date_more_date_rv);
        rv.measure(720, 1280);
        rv.layout(0, 0, 720, 1280);
        int count = rv.getAdapter().getItemCount();
        assertEquals("暂无考试计划", ((CheckBox) rv.getChildAt(count - 1)).getText().toString());
        ((CheckBox) rv.getChildAt(0)).performClick();
        Screens.settle(1500);
        assertTrue(((CheckBox) rv.getChildAt(0)).isChecked());
        c.pause().stop().destroy();

        QBankHomeTargetDateActivity again = Robolectric.buildActivity(QBankHomeTargetDateActivity.class).setup().get();
        Screens.settle(1500);
        assertEquals("天", ((TextView) again.findViewById(R.id.qbank_home_target_date_tag_tv)).getText().toString());
    }

    /** Job 5: the old database is uploaded in batches and its copy emptied; a second run reports once. */
    @Test
    public void oldDataIsUploadedAndTheCopyEmptied() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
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

        final int[] results = new int[4];
        QbankDataSync.INSTANCE.startSync(a, new Callback2() {
            public void onSuccess() {
                results[0]++;
            }

            public void onFailure() {
                results[1]++;
            }
        });
        Screens.settle(3000);
        assertEquals(1, results[0]);
        assertEquals(0, results[1]);
        assertTrue(QbankDataSync.INSTANCE.isSynced(a));
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(a.getDatabasePath("olqbank_user_backups.db").getPath(), null, 0);
        for (String table : new String[]{"Userpaper", "user_paper_answer", "user_title_collect", "user_title_wrong"}) {
            Cursor c = copy.rawQuery("select count(*) from " + table, null);
            c.moveToFirst();
            assertEquals(table, 0, c.getInt(0));
            c.close();
        }
        copy.close();

        QbankDataSync.INSTANCE.startSync(a, new Callback2() {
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
}
