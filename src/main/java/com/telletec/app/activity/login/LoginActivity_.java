/*
 * Binds the LoginActivity view fields to the layout. During onCreate it swaps in its own
 * OnViewChangedNotifier and registers itself with it, so whichever setContentView overload the
 * base class calls ends in onViewChanged, which looks up the five views by id. The previous
 * notifier is put back after super.onCreate returns.
 */
package com.telletec.app.activity.login;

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

public final class LoginActivity_
        extends LoginActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current at that
        // moment, so the swap must come first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the layout is in place lets findViewById resolve the ids.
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
        // An id absent from the layout leaves its field null.
        etPhone = (EditText) hasViews.internalFindViewById(R.id.et_phone);
        etPwd = (EditText) hasViews.internalFindViewById(R.id.et_pwd);
        tvLogin = (TextView) hasViews.internalFindViewById(R.id.tv_login);
        tvForgetPwd = (TextView) hasViews.internalFindViewById(R.id.tv_fotget_pwd);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_back);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to the activity's own findViewById, which searches the content view just set.
        return findViewById(id);
    }

}
