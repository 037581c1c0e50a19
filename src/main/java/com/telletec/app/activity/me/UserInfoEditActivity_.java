/*
 * Subclass of UserInfoEditActivity that binds its four view fields by id. During onCreate it
 * installs its own notifier and registers itself, then restores the previous notifier afterwards.
 * Each setContentView overload then notifies, so onViewChanged assigns the title, back, input and
 * confirm views before initView reads the Intent extras into them.
 */
package com.telletec.app.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletec.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoEditActivity_ extends UserInfoEditActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public  void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once the parent's onCreate has
        // returned.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(injector);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
    }

    private void injectState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * Runs on every setContentView call, and the parent's initLayout is what triggers it.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        titleView = (TextView) finder.internalFindViewById(R.id.bar_title);
        backLayout = (LinearLayout) finder.internalFindViewById(R.id.action_bar_back);
        inputEdit = (EditText) finder.internalFindViewById(R.id.useredit_et_editetxt);
        confirmView = (TextView) finder.internalFindViewById(R.id.tv_bar_right);
    }

    /**
     * Plain findViewById, which returns null for ids missing from the layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
