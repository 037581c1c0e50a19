/*
 * Extends WebActivity to look up its views by id and to wire the offline notice's click to
 * onNoNetClick. During onCreate its own OnViewChangedNotifier is made current, so registering this
 * listener attaches it there. The previous notifier is restored once super.onCreate returns. Each
 * setContentView overload calls through and then notifies the helper, which calls onViewChanged to
 * fill the fields. WebActivity's view fields therefore stay null until a layout has been set.
 */
package com.telletec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletec.app.R;
import com.telletec.app.customview.DuiaWebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity_ extends WebActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current; it is put back after
        // super.onCreate, so the swap lasts only for this onCreate.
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
        // A view absent from the layout comes back null, and only noNetLayout is checked before
        // use here.
        titleView = (TextView) hasViews.internalFindViewById(R.id.bar_title);
        backButton = (LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back);
        webView = (DuiaWebView) hasViews.internalFindViewById(R.id.web_wv_webview);
        noNetLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.web_rl_nonet);
        shareButton = (ImageView) hasViews.internalFindViewById(R.id.iv_bar_right);
        // titleText and backLayout alias the two title-bar views, so both field names refer to the
        // same objects.
        titleText = titleView;
        backLayout = backButton;
        if (noNetLayout != null) {
            noNetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebActivity_.this.onNoNetClick(view);
                }
            });
        }
    }

    /**
     * onViewChanged calls this through HasViews; it delegates to the activity's own findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
