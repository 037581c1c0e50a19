/*
 * Binds CityActivity's title, back row and sticky-header city list. onCreate registers this
 * instance with its own OnViewChangedNotifier, and every setContentView overload calls
 * onViewChanged, which fills the three fields by id. The fields stay null until
 * CityActivity.initView calls setContentView.
 */
package com.telletec.app.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletec.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class CityActivity_
        extends CityActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Helper is the current notifier only while super.onCreate runs; the previous notifier is
        // restored afterwards.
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
        // Notifies after the layout is inflated, so the lookups see the new views.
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
        titleView = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
        backView = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        // The cast assumes the layout declares this id as a StickyListHeadersListView; any other
        // view type throws ClassCastException here.
        cityList = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.city_slist_city));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
