package com.evdanix.qbankbase.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText inside a ScrollView: while touched it scrolls its own text instead of the page.
 */
public class EditTextForScrollView extends AppCompatEditText {

    public EditTextForScrollView(Context context) {
        super(context);
    }

    public EditTextForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        return super.onTouchEvent(event);
    }
}
