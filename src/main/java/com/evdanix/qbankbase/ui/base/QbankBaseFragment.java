/*
 * Keeps the host context and activity from onAttach for subclasses and shows toasts with that
 * context; before attach both fields are null.
 */
package com.evdanix.qbankbase.ui.base;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragment;

/** Base of the question-bank fragments: the host's context and activity, and toasts. */
public class QbankBaseFragment extends RxFragment {
    protected Context context;
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
