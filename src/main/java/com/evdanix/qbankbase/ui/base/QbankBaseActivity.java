/*
 * Gives question-bank activities one lazily built loading dialog, a toast helper and a way to hide
 * the qbank_content view. It is built on RxAppCompatActivity, so subclasses can serve as the
 * lifecycle that requests bind to.
 */
package com.evdanix.qbankbase.ui.base;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evdanix.qbankbase.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/** Base of the question-bank screens: a loading dialog, toasts, and hiding the content (view qbank_content). */
public class QbankBaseActivity extends RxAppCompatActivity {
    private Dialog loadingDialog;

    public void showLoading() {
        // Built once on first use and reused after that; it can't be cancelled by back or outside
        // taps, so only hideLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity can fail with a window error, so the show is
        // skipped then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing if the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideContent() {
        View content = findViewById(R.id.qbank_content);
        // Layouts without qbank_content are left as they are.
        if (content != null) {
            content.setVisibility(View.GONE);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
