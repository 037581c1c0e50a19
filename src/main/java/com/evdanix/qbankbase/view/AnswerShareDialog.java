/*
 * Shows an alert dialog whose message is the title's HTML description, preceded on its own line by
 * the parent's description when a different one is given. The positive button starts a share
 * through ShareHelper with the activity.
 */
package com.evdanix.qbankbase.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.helper.ShareHelper;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Ask about a title: shows it (under its material) and shares it to ask others.
 */
public class AnswerShareDialog {

    private final Activity activity;

    public AnswerShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(Object host, Title title, String parentDes) {
        String des = title.getTitleDes() == null ? "" : title.getTitleDes();
        // The parent text is left out when it is null or equal to the title's own text, so the
        // same text is not shown twice.
        if (parentDes != null && !parentDes.equals(des)) {
            des = parentDes + "<br/>" + des;
        }
        // The activity is cast to LifecycleProvider when the share button is tapped, so it must
        // implement that interface.
        new AlertDialog.Builder(activity)
                .setTitle("提问")
                .setMessage(Html.fromHtml(des))
                .setPositiveButton("分享提问", (dialog, which) -> ShareHelper.getInstance().share((LifecycleProvider) activity, activity))
                .setNegativeButton("取消", null)
                .show();
    }
}
