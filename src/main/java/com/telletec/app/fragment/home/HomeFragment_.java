/*
 * Subclass of HomeFragment that inflates fragment_home and binds its views into the inherited
 * fields. onCreate registers this fragment with its own OnViewChangedNotifier. onViewCreated fires
 * that notifier, whose callback onViewChanged looks up each view through internalFindViewById.
 * onDestroyView then drops the references.
 */
package com.telletec.app.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletec.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_ extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while injectDependencies and super.onCreate run, so the
        // registration lands on this fragment's notifier. Afterwards the previous notifier is
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView, so any lookup made then
        // yields null views.
        if (contentView_ == null) {
            return null;
        } else {
            return contentView_.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment_home layout is used only when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Nulling after super.onDestroyView keeps the views reachable while HomeFragment's own
        // teardown runs.
        contentView_ = null;
        recyclerView = null;
        changeSkuButton = null;
        titleText = null;
        emptyView = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must exist in fragment_home; a missing id leaves its field null.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rc_class));
        changeSkuButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_change));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_home_title));
        emptyView = ((ImageView) hasViews.internalFindViewById(R.id.tv_empty));
    }
}
