/*
 * Title-less dialog that inflates the given layout and exposes it publicly as contentView, so
 * callers can find and wire its child views.
 */
package com.evdanix.qbankbase.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Plain dialog showing one layout; contentView is that layout.
 */
public class QbankDialog extends Dialog {

    public View contentView;

    public QbankDialog(Context context, int layoutRes) {
        super(context);
        // Must run before setContentView, since Android rejects window feature requests made after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(contentView);
    }
}
