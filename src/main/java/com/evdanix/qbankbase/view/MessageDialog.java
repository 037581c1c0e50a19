/*
 * Dialog built from a fixed layout. Setters fill in the message text and the confirm button's
 * label and action.
 */
package com.evdanix.qbankbase.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbankbase.R;

/** A message with one confirm button; pressing it closes the dialog. */
public class MessageDialog extends Dialog {
    private final TextView messageTv;
    private final TextView confirmTv;

    public MessageDialog(Context context) {
        super(context);
        setContentView(R.layout.qbank_dialog_message);
        messageTv = findViewById(R.id.qbank_dialog_message_tv);
        confirmTv = findViewById(R.id.qbank_dialog_confirm_tv);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    public void setConfirmButton(String text, final ConfirmListener listener) {
        confirmTv.setText(text);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, and the listener gets this dialog
                // as its DialogInterface. The listener is called without a null check. Until
                // setConfirmButton is called, the button has no click action.
                dismiss();
                listener.onConfirm(MessageDialog.this);
            }
        });
    }

    public interface ConfirmListener {
        void onConfirm(DialogInterface dialog);
    }
}
