/*
 * A subclass of MainActivity that fills its view fields once the layout is set. onCreate installs
 * this activity's own OnViewChangedNotifier, registers the activity, runs MainActivity's onCreate
 * and then restores the previous notifier. Each setContentView overload notifies after the parent
 * call, and onViewChanged looks up the container, the three tab radios and the radio group by id.
 * MainActivity's loadData and selectTab use these radios, so the lookup must happen before either
 * runs.
 */
package com.telletec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telletec.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier rollbackNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // Registration goes to the notifier installed just above, so any setContentView made
        // inside super.onCreate binds the views.
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(rollbackNotifier);
    }

    private void injectExtras_(Bundle extras_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids match those MainActivity switches on and adds fragments to; a layout missing any
        // of them leaves that field null.
        contentLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.ac_main_flayout));
        homeRadio = ((RadioButton) hasViews.internalFindViewById(R.id.rb_home));
        questionBankRadio = ((RadioButton) hasViews.internalFindViewById(R.id.rb_question_bank));
        meRadio = ((RadioButton) hasViews.internalFindViewById(R.id.rb_me));
        tabGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.booter));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
