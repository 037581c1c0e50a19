/*
 * WebView whose only constructor takes layout attributes. It enables JavaScript and DOM storage on
 * its settings before any page is loaded.
 */
package com.telletec.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用内网页：开启JavaScript和本地存储
 */
public class DuiaWebView extends WebView {

    public DuiaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
