/*
 * VideoView subclass with no behaviour of its own. The attribute-set constructor allows use from
 * XML layouts.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The analysis video's surface.
 */
public class QbankVideoView extends VideoView {

    public QbankVideoView(Context context) {
        super(context);
    }

    public QbankVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
