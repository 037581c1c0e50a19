/*
 * Builds a themed two-button dialog from the dialog_confirm layout and wires each button to close
 * the dialog before it notifies an optional listener. The short create overload fills in fixed
 * confirm and cancel labels and hands off to the full one. The full one inflates the content, sets
 * the texts and installs both click handlers. Neither overload calls show, so the caller must show
 * the returned dialog.
 */
package com.telletec.app.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telletec.app.R;

/**
 * Two-button confirmation dialog: an optional title, the message, a confirm and a cancel button.
 * Either button closes the dialog and then tells the listener.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogFromBottom);
    }

    /**
     * Defaults the button labels to 确定 and 取消. The title still hides when showTitle is false or
     * the title text is empty.
     */
    public static ConfirmDialog create(Context context, String title, String message, boolean showTitle,
                                       ConfirmDialogListener listener) {
        return create(context, title, message, "确定", "取消", showTitle, listener);
    }

    public static ConfirmDialog create(Context context, String title, String message, String confirmText,
                                       String cancelText, boolean showTitle, final ConfirmDialogListener listener) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContentView(R.layout.dialog_confirm);
        TextView titleView = (TextView) dialog.findViewById(R.id.confirm_title);
        titleView.setText(title);
        // The title is visible only when showTitle is true and the text is non-empty. A null title
        // with showTitle true stays hidden, because TextUtils.isEmpty treats null as empty.
        titleView.setVisibility(showTitle && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        ((TextView) dialog.findViewById(R.id.confirm_message)).setText(message);
        TextView confirmView = (TextView) dialog.findViewById(R.id.confirm_ok);
        TextView cancelView = (TextView) dialog.findViewById(R.id.confirm_cancel);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is already closing when
                // onConfirm runs. With a null listener the click only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return dialog;
    }
}
