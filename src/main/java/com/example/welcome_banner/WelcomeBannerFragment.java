/*
 * Builds a full-screen banner view in code and counts down three seconds on a main-thread handler.
 * It posts one BannerDraft on the EventBus when the image is tapped, the skip label is tapped or
 * the count reaches zero. The posted flag lets only the first of these post. Removing the tick
 * callback when posting and when the view is destroyed stops the countdown.
 */
package com.example.welcome_banner;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * 欢迎页Banner：全屏展示已下载好的Banner图，3秒倒计时；点击图片或跳过/倒计时结束后发出BannerDraft，
 * 点击时BannerDraft带上Banner的点击类型（id）和内容，跳过时id为0
 */
public class WelcomeBannerFragment extends Fragment {
    private static final int SHOW_SECONDS = 3;

    private final Handler handler = new Handler();
    private WelcomeBanner banner;
    private TextView skipView;
    private int seconds = SHOW_SECONDS;
    /**
     * Set by the first post call; later taps or ticks then return without posting a second draft.
     */
    private boolean posted;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Pre-decrement: the first tick, one second in, turns 3 into 2 and updates the label,
            // and the third tick reaches 0 and posts, so the whole wait is about three seconds.
            if (--seconds <= 0) {
                post(false);
            } else {
                skipView.setText("跳过 " + seconds);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored banner may be null; the image then gets the logo URI for a null image, and a
        // tap posts an empty draft.
        banner = BannerStorage.loadActiveBanner(getContext());
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.WHITE);
        SimpleDraweeView image = new SimpleDraweeView(getContext());
        image.setImageURI(BannerImageUtil.getLogoUri(getContext(), banner == null ? null : banner.getLogoImg()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(true);
            }
        });
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skipView = new TextView(getContext());
        skipView.setText("跳过 " + seconds);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x88000000);
        skipView.setPadding(24, 12, 24, 12);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(false);
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        skipParams.setMargins(0, 40, 30, 0);
        root.addView(skipView, skipParams);
        // The first tick is delayed by one second so that the initial label shows the full count.
        handler.postDelayed(tick, 1000);
        return root;
    }

    private void post(boolean clicked) {
        if (posted) {
            return;
        }
        posted = true;
        handler.removeCallbacks(tick);
        BannerDraft draft = new BannerDraft();
        // A tap with no stored banner leaves the draft's fields unset, the same as a skip.
        if (clicked && banner != null) {
            draft.setId(banner.getClickType());
            draft.setAppType(banner.getAppType());
            draft.setStatus(banner.getStatus());
            draft.setLogoImg(banner.getLogoImg());
            draft.setToValue(banner.getToValue());
            draft.setParams(banner.getParams());
            draft.setSkuId(banner.getSkuId());
        }
        EventBus.getDefault().post(draft);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending tick once the view is gone, so the countdown neither updates the removed
        // label nor posts a draft afterwards.
        handler.removeCallbacks(tick);
    }
}
