/*
 * Splash screen that, two seconds after its listeners are set up, either shows a welcome banner
 * fragment or goes straight to the home or login screen. NavigationHandler carries the delayed
 * start and the navigation messages. An EventBus subscription delivers a BannerDraft to onEvent,
 * which picks home or login by UserManager.isLogin and may also open a web page for the draft. A
 * launch count in shared preferences is incremented on each delayed start. When the activity is
 * brought to the front of an existing task, it finishes at once without setting up the screen.
 */
package com.telletec.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.welcome_banner.BannerDraft;
import com.example.welcome_banner.WelcomeBannerFragment;
import com.example.welcome_banner.WelcomeBannerUtil;
import com.telletec.app.R;
import com.telletec.app.activity.login.UnLoginActivity_;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.util.CommonUtils;
import com.telletec.app.util.SpUtils;
import com.telletec.app.util.UserManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 第一个启动页
 */
public class WelcomeActivity extends BaseActivity {

    private int startTimes;

    WelcomeBannerFragment bannerFragment;

    private NavigationHandler handler;


    FrameLayout bannerLayout;

    @Override
    public void initView() {
        //被带到前台时直接关闭启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // requestWindowFeature must run before setContentView, because Android rejects it once
            // content has been added. The EventBus registration here is what lets onEvent receive
            // a BannerDraft.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            EventBus.getDefault().register(this);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_welcome);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void initListener() {
        // The handler must exist before scheduleStart posts to it, and it holds the activity only
        // weakly.
        handler = new NavigationHandler(this);
        bannerLayout = (FrameLayout) findViewById(R.id.fm_banner_layout);
        scheduleStart();

    }

    @Override
    public void loadData() {

    }

    private void scheduleStart() {

        // After a 2000 ms delay, the banner path is chosen only when the network is available and
        // the banner is ready. Otherwise message 0 (logged in) or 2 (not logged in) triggers
        // navigation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The count defaults to 0 when nothing is stored, so the first launch writes 1; a
                // stored 3 becomes 4.
                startTimes = (Integer) SpUtils.get(WelcomeActivity.this, "hfv_sp", "start_times", 0);
                if (CommonUtils.isNetworkAvailable(getApplication()) && WelcomeBannerUtil.isBannerReady(getApplicationContext())) {
                    bannerFragment = new WelcomeBannerFragment();
                    // commitAllowingStateLoss lets the transaction go through even if the activity
                    // saved its state during the delay, where a plain commit would throw.
                    getSupportFragmentManager().beginTransaction().add(R.id.fm_banner_layout, bannerFragment).commitAllowingStateLoss();
                } else {
                    //即使失败了，也要判断之前是否已登录
                    if (UserManager.isLogin()) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }

                //存储启动次数
                SpUtils.put(WelcomeActivity.this, "hfv_sp", "start_times", ++startTimes);
            }
        }, 2000);

    }


    /**
     * openMainActivity and openHomeActivity both start MainActivity_ and finish, so messages 0 and
     * 1 have the same effect.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity_.class));
        finish();
    }

    private void openHomeActivity() {
        startActivity(new Intent(this, MainActivity_.class));
        finish();
    }


    private void openLoginActivity() {
        startActivity(new Intent(this, UnLoginActivity_.class));
        finish();
    }


    /**
     * EventBus calls this for each posted BannerDraft while the activity is registered, from
     * initView until onDestroy.
     */
    public void onEvent(BannerDraft draft) {
        if (UserManager.isLogin()) {
            openHomeActivity();
        } else {
            openLoginActivity();
        }
        // For id 5 the web page starts after the home or login screen, so leaving it returns
        // there. The page URL is read from getToValue and the share picture from getLogoImg.
        switch (draft.getId()) {
            // 5：在网页中打开
            case 5:
                String url = draft.getToValue();
                String picUrl = draft.getLogoImg();
                Intent intent = new Intent(this, WebActivity_.class);
                intent.putExtra("url", url);
                intent.putExtra("show_share", false);
                intent.putExtra("share_pic_url", picUrl);
                startActivity(intent);
                break;

        }

        finish();
    }


    /**
     * The class is static and holds a WeakReference, so queued messages do not keep a destroyed
     * activity reachable. A message that arrives after the activity is collected is dropped, and
     * unknown codes do nothing.
     */
    static class NavigationHandler extends Handler {

        private WeakReference<WelcomeActivity> activityRef;

        public NavigationHandler(WelcomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.openHomeActivity();
                        break;
                    case 1:
                        activity.openMainActivity();
                        break;
                    case 2:
                        activity.openLoginActivity();
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending delayed start and any queued navigation messages, so nothing opens
        // another screen after destruction.
        handler.removeCallbacksAndMessages(null);

        if (bannerFragment != null && bannerFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(bannerFragment);
        }
    }
}
