/*
 * The host screen with three bottom tabs: home, question bank and me. Each tab is a fragment kept
 * in one FrameLayout and switched by show and hide rather than replace. restoreState creates the
 * three fragments, or finds them again by tag. loadData wires the radios and selects the starting
 * tab, and onCheckedChanged turns each checked radio into a fragment transaction. The question
 * bank tab is gated: it needs a sku from UserManager plus a subject id and name in QbankManager,
 * and it fetches the subject list when these are missing. onResume reloads course-watch data
 * through the presenter, and the callback updates the stored user.
 */
package com.telletec.app.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evdanix.nps_sdk.bean.NpsAdvertisement;
import com.evdanix.nps_sdk.manager.NpsManager;
import com.evdanix.onlineconfig.update.OnlineConfig;
import com.evdanix.onlineconfig.update.UpdateManager;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.session.QbankManager;
import com.example.welcome_banner.WelcomeBannerUtil;
import com.telletec.app.CourseWatchPresenter;
import com.telletec.app.HFApplicationLike;
import com.telletec.app.R;
import com.telletec.app.api.ApiClient;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.base.StateRestorer;
import com.telletec.app.bean.CourseWatchQueryVo;
import com.telletec.app.bean.User;
import com.telletec.app.fragment.home.HomeFragment_;
import com.telletec.app.fragment.me.MeFragment_;
import com.telletec.app.fragment.qbank.HFQBankHomeFragment;
import com.telletec.app.util.ShareUtils;
import com.telletec.app.util.UserManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, CourseWatchContract.CourseWatchView, StateRestorer {
    /**
     * The view fields below are filled by MainActivity_ once the layout is set; this class never
     * assigns them.
     */
    FrameLayout contentLayout;

    RadioButton homeRadio;

    RadioButton questionBankRadio;

    RadioButton meRadio;

    RadioGroup tabGroup;

    /**
     * The three tab fragments, set in restoreState. showFragment passes all three to show and
     * hide, so they must exist before any tab is checked.
     */
    Fragment homeFragment;
    HFQBankHomeFragment questionBankFragment;
    Fragment meFragment;

    private CourseReceiver receiver;

    CourseWatchPresenter presenter;
    /**
     * The time of the last back press that only showed the exit hint, compared in onKeyDown
     * against a 2000 ms window.
     */
    private long lastBackTime;
    /**
     * Set to true in restoreState when a saved-state bundle is present.
     */
    boolean restored = false;

    /**
     * The tab index: 1 is home, 2 is the question bank and 3 is me. onNewIntent replaces it from
     * the launching intent.
     */
    private int selectedTab = 1; // 首页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so it is already in place for anything the base
        // onCreate does with the saved state.
        setRestoreListener(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        UpdateManager.getInstance().checkUpdate(this);
        NpsManager.getInstance().recordOpen(this, 1, 0, UserManager.getUserId(), 3, 60000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending patch makes restartForPatch kill the process, so the rest of onResume only
        // matters when no patch is waiting.
        if (HFApplicationLike.haveNewPatch) {
            restartForPatch();
        }
        // Fast path: when the user has both sku ids and the question bank fragment exists but is
        // hidden, only the question bank sku is pushed to QbankManager. Otherwise the course-watch
        // data is reloaded, and onCourseWatchLoaded updates the user.
        if (UserManager.getUser().getSkuId() != 0 && UserManager.getUser().getDuiaSku() != 0 && questionBankFragment != null && questionBankFragment.isHidden()) {
            QbankManager.setSkuId(UserManager.getUser().getDuiaSku());
        } else {
            presenter.loadCourseWatch(this, UserManager.getUserId());
        }
        //获取欢迎横幅的信息
        WelcomeBannerUtil.fetchBanner(context);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        NpsManager.getInstance().resetResume(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before initListener has
        // created and registered the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that getIntent below returns the new intent, not the one that
        // first started the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        // A missing extra defaults to 1, the home tab. selectTab also sends any unknown value to
        // home.
        selectedTab = getIntent().getIntExtra("key_mian_type", 1);
        selectTab(selectedTab);
    }

    @Override
    protected void initData() {
        presenter = new CourseWatchPresenter(context, this);
    }

    @Override
    public void initListener() {
        //注册广播接收器
        receiver = new CourseReceiver();
        // The action is scoped to the package: for package a.b, only a.b.npsFeedbackShare matches,
        // and CourseReceiver checks that same string.
        IntentFilter mFilter = new IntentFilter(this.getPackageName() + ".npsFeedbackShare");
        registerReceiver(receiver, mFilter);
        if (UserManager.getUser().getCommodityId() != 0 && UserManager.getUser().getCommodityId() != -1) {
        }
    }

    @Override
    public void loadData() {
        // Listeners are attached before selectTab, so the initial check goes through
        // onCheckedChanged and shows the matching fragment.
        homeRadio.setOnCheckedChangeListener(this);
        questionBankRadio.setOnCheckedChangeListener(this);
        meRadio.setOnCheckedChangeListener(this);
        selectTab(selectedTab);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A switch inside the RadioGroup fires this callback for both the button being unchecked
        // and the one being checked; only the checked one starts a transaction.
        if (isChecked) {
            showFragment(buttonView.getId());
        }
    }

    private void showFragment(int id) {
        // Each call begins and commits its own transaction. An id outside the three cases commits
        // an empty one.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (id) {
            case R.id.rb_home:
                ft.show(homeFragment).hide(questionBankFragment).hide(meFragment);
                break;
            case R.id.rb_question_bank:
                // The question bank case may add nothing to ft and instead fetch subjects, calling
                // showFragment again once they arrive.
                showQuestionBank(ft);
                break;
            case R.id.rb_me:
                ft.hide(homeFragment).hide(questionBankFragment).show(meFragment);
                break;
        }
        ft.commit();
    }

    private void showQuestionBank(FragmentTransaction ft) {
        // The sku is pushed to QbankManager before the check, so both the fetch and the fragment
        // work with the user's current sku.
        int skuId = UserManager.getUser().getDuiaSku();
        QbankManager.setSkuId(skuId);
        // All three values (sku, subject id and subject name) must be set before the fragment is
        // shown. Otherwise nothing is added to ft, and showFragment commits an empty transaction.
        if (skuId == 0 || QbankManager.getSubjectId() == 0 || TextUtils.isEmpty(QbankManager.getSubjectName())) {
            if (skuId != 0) {
                showLoading("请稍候...");
                // Fetches subjects for the sku, with fixed extra arguments 0 and 1.
                // bindToLifecycle ties the request to this activity; the call runs on the io
                // scheduler and the result is handled on the main thread.
                ApiClient.getApiService().getSubjectList(skuId, 0, 1)
                        .compose(this.bindToLifecycle())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<ASList<Subject>>() {
                            @Override
                            public void onSuccess(ASList<Subject> value) {
                                dismissLoading();
                                // A null result, an empty list, or a first subject with code 0 all
                                // count as having no question bank, and the user is sent back to
                                // the home tab.
                                if (value == null || value.getAs() == null || value.getAs().size() <= 0 ||
                                        value.getAs().get(0).getSubjectCode() == 0) {
                                    showToast("当前选中课程没有题库！");
                                    selectTab(1);
                                    return;
                                }
                                // The first subject becomes the current one. With its id and name
                                // now set, the second showFragment call passes the check in
                                // showQuestionBank and shows the fragment in a fresh transaction.
                                QbankManager.setSubjectId(value.getAs().get(0).getSubjectCode());
                                QbankManager.setSubjectName(value.getAs().get(0).getSubjectName());
                                //发布科目改变事件
                                QbankManager.postSubjectChange();
                                FilterUtils.saveSubjects(value.getAs(), MainActivity.this);
                                showFragment(R.id.rb_question_bank);
                            }

                            @Override
                            public void onFailure(int code, String msg, String errorMsg) {
                                super.onFailure(code, msg, errorMsg);
                                dismissLoading();
                                showToast("题库模块初始化失败，请稍后再试！");
                                // Checking home again makes the tab bar match the fragment still
                                // on screen.
                                selectTab(1);
                            }
                        });
            } else {
                showToast("很尴尬，您还没有题库！");
                // Posted 200 ms later rather than called directly, because this runs while the
                // question bank radio's own check callback is still in progress.
                homeRadio.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTab(1);
                    }
                }, 200);
            }
            return;
        }
        ft.hide(homeFragment).show(questionBankFragment).hide(meFragment);
    }


    @Override
    public void restoreState(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // With saved state, the fragment manager may already hold the fragments under their tags.
        // Each one found is reused, and only missing ones are created and added, so the container
        // never gets a second copy of a tab.
        if (savedInstanceState != null) {
            restored = true;
            homeFragment = fm.findFragmentByTag("home");
            if (homeFragment == null) {
                homeFragment = new HomeFragment_();
                ft.add(R.id.ac_main_flayout, homeFragment, "home");
            }
            questionBankFragment = (HFQBankHomeFragment) fm.findFragmentByTag("question_bank");
            if (questionBankFragment == null) {
                questionBankFragment = new HFQBankHomeFragment();
                initQuestionBankFragment();
                ft.add(R.id.ac_main_flayout, questionBankFragment, "question_bank");
            }
            meFragment = fm.findFragmentByTag("me");
            if (meFragment == null) {
                meFragment = new MeFragment_();
                ft.add(R.id.ac_main_flayout, meFragment, "me");
            }
        } else {
            homeFragment = new HomeFragment_();
            questionBankFragment = new HFQBankHomeFragment();
            initQuestionBankFragment();
            meFragment = new MeFragment_();
            ft.add(R.id.ac_main_flayout, homeFragment, "home")
                    .add(R.id.ac_main_flayout, questionBankFragment, "question_bank")
                    .add(R.id.ac_main_flayout, meFragment, "me");
        }
        ft.commit();
    }

    private void initQuestionBankFragment() {
    }

    /**
     * 底部tab切换
     *
     * @param index
     */
    public void selectTab(int index) {
        // Checking a radio goes through onCheckedChanged to showFragment. Any index other than 2
        // or 3 selects home.
        switch (index) {
            case 1:
                homeRadio.setChecked(true);
                break;
            case 2:
                questionBankRadio.setChecked(true);
                break;
            case 3:
                meRadio.setChecked(true);
                break;
            default:
                homeRadio.setChecked(true);
        }
    }

    /**
     * EventBus routes NpsAdvertisement events here by the onEvent method name; the event's fields
     * are not read.
     */
    public void onEvent(NpsAdvertisement adver) {
        NpsManager.getInstance().onHostResume(context, 0);
    }

    /**
     * 补丁需要生效，
     * 重启应用
     */
    private void restartForPatch() {
        Log.v("Tinker", "补丁需要生效重启了");
        // The restart targets MainActivity_, the subclass that binds the views, not this class.
        Intent intent = new Intent(this, MainActivity_.class);
        PendingIntent restartIntent = PendingIntent.getActivity(
                this, 123456, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 100 ms later in wall-clock time. The process is killed right after, so
        // the app comes back through restartIntent.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                restartIntent); // 100毫秒钟之后重启应用
        HFApplicationLike.haveNewPatch = false;
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public void onCourseWatchLoaded(CourseWatchQueryVo courseWatch) {
        // Only a commodity id other than 0 and -1 updates anything; for example, -1 leaves the
        // user and QbankManager unchanged.
        if (courseWatch.getCommodityId() != 0 && courseWatch.getCommodityId() != -1) {
            User user = UserManager.getUser();
            user.setCommodityId(courseWatch.getCommodityId());
            user.setSkuId(courseWatch.getSkuId());
            user.setDuiaSku(courseWatch.getDuiaSku());
            // The changed user is written back through setCurrentUser, and the question bank sku
            // is synced to the same value.
            UserManager.setCurrentUser(user);
            QbankManager.setSkuId(courseWatch.getDuiaSku());
        }
    }

    //声明广播接受器
    class CourseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This matches the package-scoped action registered in initListener.
            if (intent.getAction().equals(context.getPackageName() + ".npsFeedbackShare")) {
                // nps_castType chooses between sharing the app and opening feedback; any other
                // value does nothing.
                if (intent.getStringExtra("nps_castType").equals("nps_share")) {//分享
                    String url = OnlineConfig.getInstance().getConfigValue(getApplicationContext(), "npsShareUrl");
                    String npsShareTitle = OnlineConfig.getInstance().getConfigValue(getApplicationContext(), "npsShareTitle");
                    String npsShareText = OnlineConfig.getInstance().getConfigValue(getApplicationContext(), "npsShareText");
                    String shareUrl;

                    // The share link comes from online config. An empty value, or one without
                    // http, falls back to a link built from this package's name.
                    if (url.isEmpty() || !url.contains("http")) {
                        shareUrl = "http://a.app.qq.com/o/simple.jsp?" + "pkgname=" + context.getPackageName();
                    } else {
                        shareUrl = url;
                    }

                    ShareUtils.share(MainActivity.this, npsShareTitle, npsShareText, shareUrl, "http://static.example/image/app_need_image/ic_launcher.png");
                } else if (intent.getStringExtra("nps_castType").equals("nps_feedback")) {//反馈
                    //反馈
                    setFeedbackInfo();
                    FeedbackAPI.openFeedbackActivity();
                }
            }
        }
    }

    /**
     * Builds extra info for the feedback screen: the nickname plus the user id when a nickname is
     * set. Without a nickname, the device id from TelephonyManager is sent as the nickname and no
     * user id is included. Any exception, such as a JSON error, is only printed.
     */
    private void setFeedbackInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (TextUtils.isEmpty(UserManager.getNickName())) {
                jsonObject.put("nickname", ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            } else {
                jsonObject.put("nickname", UserManager.getNickName());
                jsonObject.put("userid", UserManager.getUserId());
            }
            FeedbackAPI.setAppExtInfo(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit. For example, a press at t=5000 after one at
            // t=3500 gives a gap of 1500 and exits, while a press at t=6000 resets the timer and
            // shows the hint again. Because lastBackTime starts at 0, the first press only shows
            // the hint.
            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                lastBackTime = System.currentTimeMillis();
                showToast("再按一次退出程序");
            } else {
                // Broadcasts the exitapp action to any registered receivers before this activity
                // finishes.
                sendBroadcast(new Intent("com.telletec.app.exitapp"));
                finish();
            }
            // Back is consumed in both branches, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
