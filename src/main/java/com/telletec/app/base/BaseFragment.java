/*
 * Base fragment that, once its activity exists, stores it in activity and calls initListener,
 * initView, initData and loadData in that order. Unlike BaseActivity, this puts listeners before
 * views. It saves whether it is hidden and re-applies that after recreation. It also owns at most
 * one loading dialog, which onDestroy dismisses.
 */
package com.telletec.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telletec.app.R;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    public Activity activity;

    //加载框
    private Dialog loadingDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // activity is set only here, so showToast and the loading dialog need this callback to
        // have run.
        activity = getActivity();

        initListener();
        initView();
        initData();
        loadData();
    }




    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // savedInstanceState is non-null only on recreation; the flag written in
        // onSaveInstanceState is re-applied through a committed transaction, so a fragment hidden
        // before recreation comes back hidden.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        //销毁加载框
        dismissLoading();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();


    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String msg) {
        // Unlike BaseActivity.showLoading, this does not check whether the host is finishing, and
        // the dialog is always cancelable.
        showLoadingDialog(msg, true);
    }

    public void showLoadingDialog(String message, boolean canCancel) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {     //keyCode==3:Home键   keyCode==84:搜索键
                    return true;
                }
                return false;
            }
        };
        // A showing dialog is replaced, so at most one stays visible; keyListener consumes Home
        // and Search, and other keys fall through.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new Dialog(activity, R.style.MyDialog1);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(keyListener);
        loadingDialog.setCancelable(canCancel);
        loadingDialog.show();
        final View rootView = View.inflate(activity, R.layout.dialog_loading_process, null);
        loadingDialog.setContentView(rootView);
        // A null or empty message shows the default loading text instead.
        if (message != null && !message.equals("")) {
            TextView tv_show = (TextView) rootView.findViewById(R.id.tv_show);
            tv_show.setText(message);
        } else {
            TextView tv_show = (TextView) rootView.findViewById(R.id.tv_show);
            tv_show.setText("加载中...");
        }
    }

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value of isHidden() at save time becomes the flag that onCreate reads back.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        // Does nothing if no dialog is showing; clearing the field lets the next show build a new
        // one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
