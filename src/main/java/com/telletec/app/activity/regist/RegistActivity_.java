/*
 * Binds RegistActivity's three view fields by id whenever a content view is set, using the
 * OnViewChangedNotifier from the annotations library. onCreate makes this instance's notifier
 * current, registers the activity as its listener, runs the parent onCreate and then restores the
 * previous notifier. Each setContentView overload forwards to the parent and then notifies, which
 * calls onViewChanged to look up phoneInput, verCodeButton and backButton.
 */
package com.telletec.app.activity.regist;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletec.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistActivity_ extends RegistActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen before super.onCreate, because the parent's setContentView call
        // is what triggers onViewChanged.
        injectBundle_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectBundle_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneInput = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        verCodeButton = ((TextView) hasViews.internalFindViewById(R.id.tv_get_verify_code));
        backButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier resolve ids against this activity's own layout.
        return findViewById(id);
    }

}
