/*
 * Focusable, content-sized popup with two actions. Share dismisses and then shares through
 * ShareHelper, using the activity as LifecycleProvider. Cancel only dismisses. Outside touches
 * also close it.
 */
package com.evdanix.qbankbase.view.analyze;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.helper.ShareHelper;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Share choice over the analysis: share the title, or close.
 */
public class AnalyzePopupWindow extends PopupWindow {

    public AnalyzePopupWindow(final Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.qbank_popup_analyze_share, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.qbank_popup_share_tv).setOnClickListener(v -> {
            dismiss();
            // The activity passed in must implement LifecycleProvider, or the cast fails when
            // share is tapped.
            ShareHelper.getInstance().share((LifecycleProvider) activity, activity);
        });
        getContentView().findViewById(R.id.qbank_popup_cancel_tv).setOnClickListener(v -> dismiss());
    }
}
