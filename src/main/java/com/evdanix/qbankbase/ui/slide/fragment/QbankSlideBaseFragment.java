/*
 * Gives slide-panel tabs their data through the host activity, which must implement
 * SlideFragmentCallback because onAttach casts the context to it. Loading and toasts also go to
 * that host, and the loading calls need it to be a QbankBaseActivity as well.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

/**
 * A tab of the slide panel: reads its title, paper state, mode and source from the host.
 */
public class QbankSlideBaseFragment extends Fragment {

    protected Activity activity;
    protected Activity hostActivity;
    private SlideFragmentCallback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        hostActivity = activity;
        // The cast throws ClassCastException at attach if the host doesn't implement the callback,
        // rather than failing later.
        callback = (SlideFragmentCallback) context;
    }

    /** An empty title while not attached (the pager sets visibility hints before attaching). */
    public Title getTitle() {
        return callback == null ? new Title() : callback.getCurrentTitle();
    }

    /**
     * Unlike getTitle, these getters read the callback directly, so they need the fragment to be
     * attached.
     */
    public int getPaperState() {
        return callback.getPaperState();
    }

    public int getPaperMode() {
        return callback.getPaperMode();
    }

    public int getPaperSource() {
        return callback.getPaperSource();
    }

    public void showLoading() {
        ((QbankBaseActivity) hostActivity).showLoading();
    }

    public void hideLoading() {
        ((QbankBaseActivity) hostActivity).hideLoading();
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public interface SlideFragmentCallback {
        Title getCurrentTitle();

        int getPaperMode();

        int getPaperState();

        int getPaperSource();
    }
}
