/*
 * A subclass of IRViewDemo that fills its view field after the layout is set. onCreate swaps in
 * this activity's own OnViewChangedNotifier, registers the activity as a listener, runs the parent
 * onCreate, and then puts the previous notifier back. Any setContentView overload called in that
 * window notifies onViewChanged, which looks up R.id.rc_view into recyclerView.
 */
package com.telletec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telletec.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IRViewDemo_
    extends IRViewDemo
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectExtras_ registers with whichever notifier is current, so the swap has to come
        // before it and before super.onCreate.
        OnViewChangedNotifier rollbackNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations made elsewhere from landing
        // on this activity's helper.
        OnViewChangedNotifier.replaceNotifier(rollbackNotifier);
    }

    private void injectExtras_(Bundle extras_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Each overload notifies only after the parent call, so the id lookups see the newly set
        // layout.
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
        recyclerView = ((IRecyclerView) hasViews.internalFindViewById(R.id.rc_view));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A plain findViewById on this activity, which returns null when the id is not in the
        // current layout.
        return findViewById(id);
    }

}
