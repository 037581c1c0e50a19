/*
 * Inflates the layout once in the constructor and keeps it public, so callers find and wire its
 * views after construction.
 */
package com.evdanix.nps_sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A plain dialog showing the given layout; contentView is that layout.
 */
public class NpsDialog extends Dialog {

    public View contentView;

    public NpsDialog(Context context, int layoutId) {
        super(context);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
