/*
 * Subclass of UserInfoActivity that fills its view fields from the layout. onCreate makes this
 * instance's notifier the current one while the parent's onCreate runs and registers this object
 * as its listener. It then restores the previous notifier. Each setContentView overload calls the
 * parent and then notifies, which runs onViewChanged and assigns every view field by id. The
 * fields are therefore usable as soon as setContentView returns, which is why
 * UserInfoActivity.initView calls initLayout before touching titleText.
 */
package com.telletec.app.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telletec.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_ extends UserInfoActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public  void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, so that notifier can be put back once
        // the parent's onCreate finishes.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(injector);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
    }

    /**
     * Registers with whichever notifier is current, which at this point is injector.
     */
    private void injectState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set is what binds the fields. Skipping this would leave
        // every view field null.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * Each cast assumes the layout id holds that widget type, and an id missing from the layout
     * leaves the field null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        headLayout = (RelativeLayout) finder.internalFindViewById(R.id.userinfo_rl_head);
        nicknameLayout = (RelativeLayout) finder.internalFindViewById(R.id.userinfo_rl_nickname);
        sexLayout = (RelativeLayout) finder.internalFindViewById(R.id.userinfo_rl_sex);
        cityLayout = (RelativeLayout) finder.internalFindViewById(R.id.userinfo_rl_city);
        educationLayout = (RelativeLayout) finder.internalFindViewById(R.id.userinfo_rl_education);
        professionLayout = (RelativeLayout) finder.internalFindViewById(R.id.userinfo_rl_profession);
        experienceLayout = (RelativeLayout) finder.internalFindViewById(R.id.userinfo_rl_experience);
        qqLayout = (RelativeLayout) finder.internalFindViewById(R.id.userinfo_rl_qqnum);
        headImage = (SimpleDraweeView) finder.internalFindViewById(R.id.userinfo_sdv_head);
        nicknameText = (TextView) finder.internalFindViewById(R.id.userinfo_tv_nickname);
        sexText = (TextView) finder.internalFindViewById(R.id.userinfo_tv_sex);
        cityText = (TextView) finder.internalFindViewById(R.id.userinfo_tv_city);
        educationText = (TextView) finder.internalFindViewById(R.id.userinfo_tv_education);
        professionText = (TextView) finder.internalFindViewById(R.id.userinfo_tv_profession);
        experienceText = (TextView) finder.internalFindViewById(R.id.userinfo_tv_experience);
        qqText = (TextView) finder.internalFindViewById(R.id.userinfo_tv_qqnum);
        backLayout = (LinearLayout) finder.internalFindViewById(R.id.action_bar_back);
        titleText = (TextView) finder.internalFindViewById(R.id.bar_title);
    }

    /**
     * The lookup used by onViewChanged delegates to the activity's own findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
