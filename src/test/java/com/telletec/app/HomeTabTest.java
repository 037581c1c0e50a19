/*
 * Drives the home tab, sku choice, card exchange and me tab against a stub server. Each test first
 * registers a fresh account through MeScreensTest.login, seeds server state through Accounts,
 * MeRoutes or VideoApiClient, and only then opens the screen, because the screens load that state
 * while they are being created. Screens are either hosted in a bare FragmentActivity or built with
 * Robolectric, and Screens.settle is called after every step that waits on a server answer, so its
 * results reach the main looper before the assertions read views, toasts or started intents.
 */
package com.telletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qbankbase.session.QbankManager;
import com.evdanix.video.b.VideoApiClient;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.play.LectureListActivity;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.utils.AppTypeHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telletec.app.activity.MainActivity_;
import com.telletec.app.activity.WebActivity_;
import com.telletec.app.activity.login.LoginActivity_;
import com.telletec.app.activity.choicesku.ChoiceSkuActivity_;
import com.telletec.app.activity.exchange.ExchangeCourseActivity_;
import com.telletec.app.fragment.home.HomeFragment_;
import com.telletec.app.fragment.me.MeFragment_;
import com.telletec.app.util.UserManager;
import com.telletec.server.Accounts;
import com.telletec.server.MeRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The home tab, the sku choice, the card exchange and the me tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {

    /**
     * Hosts a fragment alone in a plain FragmentActivity; commitNow makes its views exist before
     * this returns, and the settle lets its first server loads land.
     */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.settle(1500);
        return activity;
    }

    /**
     * The account owns commodity 101 and sku 11, and a watch record on course 1001 exists before
     * the fragment loads, so the list shows progress for that course only.
     */
    @Test
    public void homeListsTheCommodityCoursesWithAdvertAndFallsBackToCache() {
        Accounts.User account = MeScreensTest.login(101);
        Accounts.addVip(account, 101);
        UserManager.getUser().setSkuId(11);
        // One record on course 1001 is what makes row 1 read 1/3 lessons and name that lecture,
        // while row 2, with no record, hides its continue text.
        VideoApiClient.getInstance(null).saveRecord(account.id, 1001, 100102, 60000).blockingFirst();
        HomeFragment_ home = new HomeFragment_();
        FragmentActivity activity = host(home);
        assertEquals("会计职称>初级", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rc_class);
        // Three items, of which child 0 holds the advert image and children 1 and 2 are the course
        // rows checked below.
        assertEquals(3, list.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals("学习人数：1280人", ((TextView) list.getChildAt(1).findViewById(R.id.tv_stu_num)).getText().toString());
        assertEquals("学习了：1/3节", ((TextView) list.getChildAt(1).findViewById(R.id.tv_stu_progress)).getText().toString());
        assertEquals("上次学到：第2讲 会计要素", ((TextView) list.getChildAt(1).findViewById(R.id.tv_continue_text)).getText().toString());
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.tv_continue_text).getVisibility());
        // The cover image loads asynchronously, so hasImage only turns true after the extra
        // settle.
        Screens.settle(1000);
        assertTrue(((SimpleDraweeView) list.getChildAt(1).findViewById(R.id.iv_back_pic)).getHierarchy().hasImage());

        // Each click only records the started intent; getNextStartedActivity pops it, so the
        // checks must follow each click in this order.
        list.getChildAt(1).performClick();
        Intent lectures = shadowOf(activity).getNextStartedActivity();
        assertEquals(LectureListActivity.class.getName(), lectures.getComponent().getClassName());
        assertEquals(1001, ((UserVideoInfo) lectures.getSerializableExtra(AppTypeHelper.EXTRA_USER_VIDEO_INFO)).getCourseId());
        list.getChildAt(0).findViewById(R.id.iv_ad).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.coursesite.example/me/img/advert_101.html", web.getStringExtra("url"));
        activity.findViewById(R.id.iv_change).performClick();
        assertEquals(ChoiceSkuActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A commodity the server refuses shows the cached list and the server's words.
        UserManager.getUser().setCommodityId(102);
        ((TextView) activity.findViewById(R.id.tv_home_title)).setText("");
        // Calling onResume directly reruns the load; clearing the title first proves that the
        // cached title is written back after the server refuses commodity 102.
        home.onResume();
        Screens.settle(1500);
        assertEquals("未购买该课程", ShadowToast.getTextOfLatestToast());
        assertEquals("会计职称>初级", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());

        // With commodity -1 the load ends in the empty view and the fallback title instead of a
        // list.
        UserManager.getUser().setCommodityId(-1);
        home.onResume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("家里蹲学院", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
    }

    /**
     * With vips 101 and 102, the list shows two sku rows, at adapter positions 2 and 3, with the
     * current one checked.
     */
    @Test
    public void skuChoiceChecksCurrentSwitchesAndStarts() {
        Accounts.User account = MeScreensTest.login(101);
        Accounts.addVip(account, 101);
        Accounts.addVip(account, 102);
        HomeFragment_ homeFragment = new HomeFragment_();
        FragmentActivity home = host(homeFragment);
        // the home view is made again (the fragment stays) and still hears the switch below
        home.getSupportFragmentManager().beginTransaction().detach(homeFragment).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(homeFragment).commitNow();
        Screens.settle(1500);
        // The choice screen is built while the home fragment is still hosted, so the home title
        // can be checked after the switch.
        ChoiceSkuActivity_ activity = Robolectric.buildActivity(ChoiceSkuActivity_.class).setup().get();
        Screens.settle(1500);
        RecyclerView list = activity.findViewById(R.id.rc_change_sku);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // findViewHolderForAdapterPosition only finds holders after the layout call above.
        View first = list.findViewHolderForAdapterPosition(2).itemView;
        View second = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("初级会计职称", ((TextView) first.findViewById(R.id.tv_sku_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_choice_icom).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iv_choice_icom).getVisibility());

        // Picking the unchecked row switches locally and on the server: both the user's commodity
        // and the account's watched commodity become 102.
        second.performClick();
        Screens.settle(1500);
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(102, UserManager.getUser().getCommodityId());
        assertEquals(102, Accounts.watch(account).commodityId);
        assertEquals("会计职称>中级", ((TextView) home.findViewById(R.id.tv_home_title)).getText().toString());
        // The switch rebinds the rows, and a fresh layout is needed before the moved check mark
        // can be read.
        list.layout(0, 0, 720, 1280);
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_choice_icom).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_choice_icom).getVisibility());

        // The start button sits inside the list and opens the main screen.
        list.findViewById(R.id.tv_start_stu).performClick();
        assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Commodity -1 means the account owns nothing before the exchange.
     */
    @Test
    public void exchangeNeedsNineteenCharactersAndACodeTheServerHolds() {
        Accounts.User account = MeScreensTest.login(-1);
        ExchangeCourseActivity_ activity = Robolectric.buildActivity(ExchangeCourseActivity_.class).setup().get();
        EditText code = activity.findViewById(R.id.rl_num);
        TextView submit = activity.findViewById(R.id.tv_exchange_course);
        // Eighteen characters keep the submit button disabled; the nineteen-character code below
        // enables it.
        code.setText("123456789012345678");
        assertFalse(submit.isEnabled());
        // Whitespace only is rejected as empty, with its own toast.
        code.setText("   ");
        submit.performClick();
        assertEquals("卡卷码不可以为空", ShadowToast.getTextOfLatestToast());

        // The first submit of a valid-length code fails because the stub server holds no such
        // coupon yet, and the screen stays open.
        code.setText("ABCD-EFGH-IJKL-MNOP");
        assertTrue(submit.isEnabled());
        submit.performClick();
        Screens.settle(1500);
        assertEquals("卡卷码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Once the server holds the code for commodity 103, the same submit adds that vip, opens
        // the sku choice and finishes the exchange screen.
        MeRoutes.addCoupon("ABCD-EFGH-IJKL-MNOP", 103);
        submit.performClick();
        Screens.settle(1500);
        assertTrue(account.vips.contains(103));
        assertEquals(ChoiceSkuActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * The nickname and registration time are set locally, and two records on course 1002 are
     * written before the me fragment loads its counts.
     */
    @Test
    public void meShowsProfileCountsAndWeekStrip() {
        Accounts.User account = MeScreensTest.login(101);
        UserManager.getUser().setNickName("学员小李");
        UserManager.getUser().setRegTime("1514736000000");
        VideoApiClient.getInstance(null).saveRecord(account.id, 1002, 100201, 60000).blockingFirst();
        VideoApiClient.getInstance(null).saveRecord(account.id, 1002, 100202, 60000).blockingFirst();
        FragmentActivity activity = host(new MeFragment_());
        assertEquals("学员小李", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // The expected date is formatted from the same millis with the default zone, so the check
        // holds in any time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1514736000000L)) + "，我们邂逅",
                ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_finish_class)).getText().toString());
        // Maps Calendar's day, where Sunday is 1 and Monday is 2, onto a Monday-first strip:
        // Monday gives (2+5)%7 = 0, the first label, and Sunday gives (1+5)%7 = 6, the seventh.
        int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
        int[] labels = {R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4, R.id.tv_week_5, R.id.tv_week_6, R.id.tv_week_7};
        assertEquals(activity.getResources().getColor(R.color.c_f6c000),
                ((TextView) activity.findViewById(labels[today])).getCurrentTextColor());

        // Each entry of the me tab is clicked in turn and its started intent popped right after.
        activity.findViewById(R.id.tv_add_new_course).performClick();
        assertEquals(ExchangeCourseActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_download_video).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHasCacheActivity.class.getName(), download.getComponent().getClassName());
        // The cache screen gets a UserVideoInfo that carries the logged-in account's id.
        assertEquals(account.id, ((UserVideoInfo) download.getSerializableExtra(AppTypeHelper.EXTRA_USER_VIDEO_INFO)).getUserId());
        activity.findViewById(R.id.tv_good_evaluate).performClick();
        assertEquals("market://details?id=com.telletec.app", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** After login the question-bank guide (subject known) waits for its tab, then shows once, right below its target. */
    @Test
    public void qbankGuideShowsWithItsTabOnceBelowItsTarget() {
        // Logs in through the real login screen, so MainActivity is started with the intent the
        // login screen itself sends.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
        login.findViewById(R.id.tv_login).performClick();
        Screens.settle(1500);
        // the subject stored by an earlier visit of the tab, so the tab loads its statistics while hidden
        QbankManager.setSubjectId(101);
        QbankManager.setSubjectName("初级会计实务");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Screens.settle(2000);
        View decor = main.getWindow().getDecorView();
        // While the tab is hidden no guide is attached anywhere under the window.
        assertEquals(0, guides(decor).size());

        // Opening the tab shows exactly one guide.
        main.findViewById(R.id.rb_question_bank).performClick();
        Screens.settle(2000);
        List<View> guides = guides(decor);
        assertEquals(1, guides.size());
        View target = main.findViewById(R.id.qbank_home_page_set_target_score_ll);
        int[] at = new int[2];
        int[] guideAt = new int[2];
        target.getLocationInWindow(at);
        guides.get(0).getLocationInWindow(guideAt);
        // The guide's top equals the target's bottom plus 10dp cast to pixels; at density 2.0 that
        // is the target's bottom plus 20.
        assertEquals(at[1] + target.getHeight() + (int) (10 * main.getResources().getDisplayMetrics().density), guideAt[1]);

        ((View) guides.get(0).getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // After the guide is dismissed by a touch, a home refresh must not show it again, which
        // proves it shows only once.
        QbankManager.postHomeRefresh();
        Screens.settle(2000);
        assertEquals(0, guides(decor).size());
    }

    /**
     * Walks the whole view tree depth first and collects every TextView whose text starts with the
     * guide's arrow label, so the guide is found wherever it is attached.
     */
    static List<View> guides(View view) {
        List<View> found = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("← 左滑")) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(guides(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
