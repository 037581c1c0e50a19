/*
 * Popup with three menu entries that dims the host window while shown. The overridden
 * showAsDropDown lowers the window's alpha to 0.7 before showing, and the dismiss listener sets it
 * back to 1. A tap on any entry dismisses first. Then it either opens login when no user is logged
 * in, or starts the list activity for that entry.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.qbanklist.QbankCollectListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity;

/**
 * The wrong-title, collect and test-record entries of the home page, for hosts that hide the
 * page's entry bar; the window behind is dimmed while it shows. Logged out, an entry opens login.
 */
public class RightMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    private final Context context;
    /**
     * Host window whose attributes are changed for the dim.
     */
    private final Window window;

    public RightMenuPopupWindow(Context context, Window window) {
        super(View.inflate(context, R.layout.qbank_pop_right_menu, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.window = window;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getContentView().findViewById(R.id.qbank_pop_right_wrong_tv).setOnClickListener(this);
        getContentView().findViewById(R.id.qbank_pop_right_collect_tv).setOnClickListener(this);
        getContentView().findViewById(R.id.qbank_pop_right_record_tv).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from an entry tap or an outside touch, so the
                // dim never outlives the popup.
                setAlpha(1f);
            }
        });
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // The alpha applies to the whole host window, not to the popup.
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setAlpha(0.7f);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first restores the window before login or the next activity opens.
        dismiss();
        if (!UserSession.isLogin()) {
            FilterUtils.openLogin(context);
            return;
        }
        int id = v.getId();
        // Any id other than the wrong and collect entries goes to the test record list.
        Class<?> target = id == R.id.qbank_pop_right_wrong_tv ? QbankErrorListActivity.class
                : id == R.id.qbank_pop_right_collect_tv ? QbankCollectListActivity.class : QbankTestRecordActivity.class;
        context.startActivity(new Intent(context, target));
    }
}
