/*
 * Binds SetingActivity's eight view fields. onCreate registers this instance with its own
 * OnViewChangedNotifier while super.onCreate runs, and every setContentView overload then calls
 * onViewChanged to look up each view by id. SetingActivity reads these fields in initListener and
 * loadData, so they must be bound by the time those methods run.
 */
package com.telletec.app.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletec.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetingActivity_
        extends SetingActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so registrations made outside
        // this activity's creation are not sent to helper.
        OnViewChangedNotifier previousPostCallSetter = OnViewChangedNotifier
                .replaceNotifier(helper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousPostCallSetter);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is inflated, so the lookups in onViewChanged see the new
        // views.
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backView = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
        // The casts fix the widget types the layout must declare; a different type throws
        // ClassCastException when the layout is set.
        wifiDownloadBox = ((CheckBox) hasViews.internalFindViewById(R.id.cb_download_wifi));
        wifiSeeBox = ((CheckBox) hasViews.internalFindViewById(R.id.cb_see_wifi));
        clearCacheView = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_clear));
        aboutView = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_about));
        quitView = ((TextView) hasViews.internalFindViewById(R.id.tv_quit));
        cacheSizeView = ((TextView) hasViews.internalFindViewById(R.id.tv_cache_size));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById on this activity, used for every lookup in onViewChanged.
        return findViewById(id);
    }
}
