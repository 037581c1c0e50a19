/*
 * Base Activity that fixes the setup order in onCreate and gives subclasses one shared progress
 * dialog and the screen size in pixels. Subclasses must supply initLayout and findViews. The other
 * hooks, including onClick, are empty by default.
 */
package com.evdanix.video.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The video screens' base: onCreate runs initLayout, readIntentExtras, findViews, refreshTitle
 * and setListeners in that order; clicks come to onClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before findViews so the lookups find views, and extras are read before
        // refreshTitle so the title can use them.
        initLayout();
        readIntentExtras();
        findViews();
        refreshTitle();
        setListeners();
    }

    public abstract void initLayout();

    public void readIntentExtras() {
    }

    public abstract void findViews();

    public void refreshTitle() {
    }

    public void setListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * One dialog is created lazily and reused, and each call only replaces its message.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Checks isShowing, so calling this with no dialog shown does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the Activity ends, so the dialog does not outlive its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Taken from the resources' display metrics.
     */
    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
