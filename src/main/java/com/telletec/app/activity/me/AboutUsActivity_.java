/*
 * Wires up AboutUsActivity's views. During onCreate it registers itself with an
 * OnViewChangedNotifier, and each setContentView overload then calls onViewChanged. That method
 * looks up the views by id, stores them in the parent's fields and attaches click listeners that
 * forward to the parent's onClick. The fields are filled only in this subclass, so it is the class
 * to start.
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

public final class AboutUsActivity_
        extends AboutUsActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * The notifier owned by this instance: listeners registered while it is the current notifier
     * are the ones that notifyViewChanged calls.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes helper the current notifier so that the registration in init lands on it, then
        // restores the previous notifier after super.onCreate so that later registrations are not
        // sent to helper.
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
        // Binding runs after the layout is inflated, so the lookups find the new views.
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
        versionText = ((TextView) hasViews.internalFindViewById(R.id.tv_version));
        versionDot = hasViews.internalFindViewById(R.id.v_dot);
        View view_score = hasViews.internalFindViewById(R.id.rl_score);
        View view_updata = hasViews.internalFindViewById(R.id.rl_version_update);
        View view_serviceitem = hasViews.internalFindViewById(R.id.tv_service_item);
        // The three clickable rows are optional: a null lookup just leaves that row without a
        // listener, while the four fields above are assigned even when null.
        if (view_score!= null) {
            view_score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutUsActivity_.this.onClick(view);
                }
            });
        }
        if (view_updata!= null) {
            view_updata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutUsActivity_.this.onClick(view);
                }
            });
        }
        if (view_serviceitem!= null) {
            view_serviceitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutUsActivity_.this.onClick(view);
                }
            });
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById on this activity, used for every lookup in onViewChanged.
        return findViewById(id);
    }
}
