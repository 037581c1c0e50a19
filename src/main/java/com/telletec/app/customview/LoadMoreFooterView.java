/*
 * Plain FrameLayout used as a list footer, with only the constructor used when inflating from
 * layout XML.
 */
package com.telletec.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 列表底部“加载更多”
 */
public class LoadMoreFooterView extends FrameLayout {

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
