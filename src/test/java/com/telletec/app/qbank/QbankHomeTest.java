package com.telletec.app.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.dao.DbManager;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.home.QBankHomeTargetDateActivity;
import com.telletec.app.Screens;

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
}
