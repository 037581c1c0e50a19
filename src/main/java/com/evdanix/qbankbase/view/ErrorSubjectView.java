/*
 * Swipe-menu layout that calls a registered expand listener after the base class finishes its
 * smooth expand, so callers can react when the menu opens.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * 功能描述: 扩展左右滑动的view,钩子函数加上回调
 */

public class ErrorSubjectView extends SwipeMenuLayout {

    private  OnExpandListener expandListener;

    public ErrorSubjectView(Context context) {
        super(context);
    }

    public ErrorSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorSubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    @Override
    public void smoothExpand() {
        super.smoothExpand();
        // No listener is required, and the base expansion has already run when the listener is
        // called.
        if (expandListener != null) {
            expandListener.onExpand();
        }
    }

    public interface OnExpandListener {
        void onExpand();
    }
}
