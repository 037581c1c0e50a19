package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import android.content.Context;
import android.text.Html;

/**
 * Image getter of title HTML with its context and the width limits of the images.
 */
public abstract class ContextImageGetter implements Html.ImageGetter {

    protected Context context;
    protected int maxWidth = -1;
    protected int fixedWidth = -1;

    public ContextImageGetter(Context context) {
        this.context = context;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
