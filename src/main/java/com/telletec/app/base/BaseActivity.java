/*
 * Base screen that every subclass builds on. onCreate registers a receiver for the app-wide exit
 * broadcast and offers the saved Bundle to an optional StateRestorer. It then calls initView,
 * initData, initListener and loadData in that order. The class also owns at most one loading
 * dialog, replaced on each show; onDestroy dismisses it and unregisters the receiver.
 */
package com.telletec.app.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telletec.app.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {
    public Context context;
    protected Resources resources;

    //状态恢复
    StateRestorer restoreListener;
    //退出广播
    private ExitReceiver exitReceiver;
    //加载框
    private Dialog loadingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        resources = getResources();
        //退出广播
        exitReceiver = new ExitReceiver();
        // Each live BaseActivity registers its own receiver, so one broadcast with this action
        // finishes all of them.
        registerReceiver(exitReceiver, new IntentFilter("com.telletec.app.exitapp"));
        //恢复状态
        if (restoreListener != null) {
            restoreListener.restoreState(savedInstanceState);
        }

        initView();
        initData();
        initListener();
        loadData();
    }

    public void setRestoreListener(StateRestorer listener) {
        restoreListener = listener;
    }

    /**
     * 初始化视图
     */
    public abstract void initView();


    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * 初始化监听
     */
    public abstract void initListener();


    /**
     * 加载数据
     */
    public abstract void loadData();


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        //退出广播
        if (exitReceiver != null) {
            // Unregisters the receiver registered in onCreate; dismissing the dialog next keeps it
            // from outliving the activity.
            unregisterReceiver(exitReceiver);
        }
        dismissLoading();
    }

    /**
     * 关闭当前页面广播
     */
    class ExitReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telletec.app.exitapp")) {
                finish();
            }
        }
    }


    public void showLoading(String msg) {
        if (!isFinishing()) {
            showLoadingDialog(msg, true);
        }
    }

    public void showLoadingDialog(String message, boolean canCancel) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {     //keyCode==3:Home键   keyCode==84:搜索键
                    // Returning true consumes Home and Search while the dialog is up; other keys,
                    // including Back, fall through, so Back cancels only when canCancel is true.
                    return true;
                }
                return false;
            }
        };
        // A dialog still showing is dismissed before a new one is built, so repeated calls leave
        // one visible dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new Dialog(this, R.style.MyDialog1);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(keyListener);
        loadingDialog.setCancelable(canCancel);
        loadingDialog.show();
        final View rootView = View.inflate(this, R.layout.dialog_loading_process, null);
        // The layout is set after show(). tv_show gets the message, or the default loading text
        // when the message is null or empty.
        loadingDialog.setContentView(rootView);
        //设置加载框显示内容
        if (message != null && !message.equals("")) {
            TextView tv_show = (TextView) rootView.findViewById(R.id.tv_show);
            tv_show.setText(message);
        } else {
            TextView tv_show = (TextView) rootView.findViewById(R.id.tv_show);
            tv_show.setText("加载中...");
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        // Clearing the field lets showLoadingDialog start fresh next time; calling this with no
        // dialog shown does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 显示提示/错误
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
