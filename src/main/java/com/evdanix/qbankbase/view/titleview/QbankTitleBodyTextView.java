package com.evdanix.qbankbase.view.titleview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view of a title's body; refreshText lays the text out again once an image has loaded.
 */
public class QbankTitleBodyTextView extends AppCompatTextView {

    public QbankTitleBodyTextView(Context context) {
        super(context);
    }

    public QbankTitleBodyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QbankTitleBodyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshText() {
        setText(getText());
    }
}
