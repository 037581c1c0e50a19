/*
 * Extends ChoiceSkuActivity to fill its view fields from the layout. While super.onCreate runs,
 * its own notifier is the current one, so this listener registers on it; afterwards the previous
 * notifier is restored. Every setContentView overload calls through and then notifies, which runs
 * onViewChanged. That method binds the list, title, back layout and no-network text, which stay
 * null until then and come back null if the layout lacks the id.
 */
package com.telletec.app.activity.choicesku;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telletec.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChoiceSkuActivity_ extends ChoiceSkuActivity implements HasViews,
        OnViewChangedListener {

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);

    }

    private void initHelper(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // startStudyButton is not bound here, because it sits in the footer that initListener
        // inflates.
        skuRecyclerView = (IRecyclerView) hasViews.internalFindViewById(R.id.rc_change_sku);
        titleView = (TextView) hasViews.internalFindViewById(R.id.bar_title);
        backLayout = (LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back);
        noNetView = (TextView) hasViews.internalFindViewById(R.id.tv_no_net);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged calls this through HasViews, and it searches the activity's content.
        return findViewById(id);
    }
}
