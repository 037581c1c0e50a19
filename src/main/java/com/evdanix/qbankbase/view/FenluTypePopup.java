/*
 * Drop-down popup with two options. A tap on either one reports that option's displayed text to
 * the listener and closes the popup.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.qbankbase.R;

/**
 * Picker of a journal line's type: 借 or 贷.
 */
public class FenluTypePopup extends PopupWindow {

    private OnTypeSelectListener listener;

    /**
     * The last constructor argument makes the popup focusable, and it is sized to its content.
     * Outside touches dismiss it.
     */
    public FenluTypePopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.qbank_popup_fenlu_type, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What callers receive is the tapped TextView's text from the layout. With no
                // listener set, a tap only dismisses.
                if (listener != null) {
                    listener.onTypeSelected(((TextView) v).getText().toString());
                }
                dismiss();
            }
        };
        getContentView().findViewById(R.id.qbank_fenlu_type_borrow).setOnClickListener(click);
        getContentView().findViewById(R.id.qbank_fenlu_type_lend).setOnClickListener(click);
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Opens just below the anchor view.
        showAsDropDown(anchor);
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(String type);
    }
}
