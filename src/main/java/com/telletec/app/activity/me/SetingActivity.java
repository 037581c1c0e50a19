/*
 * Settings screen with the cache size, two Wi-Fi checkboxes backed by preferences, an about row, a
 * clear-cache row, and a logout row shown only to logged-in users. initData creates a
 * LogoutPresenter with this activity as its view, initListener fills the widgets from UserManager,
 * CacheUtils and PreferenceUtils, and loadData attaches the click and checkbox handlers. Logout
 * goes through a confirm dialog to presenter.logout, and the presenter's onLogout callback clears
 * the session and opens UnLoginActivity_. SetingActivity_ fills the view fields once
 * setContentView runs in initView.
 */
package com.telletec.app.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.video.utils.PreferenceUtils;
import com.telletec.app.R;
import com.telletec.app.activity.login.UnLoginActivity_;
import com.telletec.app.activity.me.presenter.LogoutPresenter;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.customview.ConfirmDialog;
import com.telletec.app.util.CacheUtils;
import com.telletec.app.util.UserManager;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SetingActivity extends BaseActivity implements LogoutContract.LogoutView {

    // Views are bound by the generated SetingActivity_
    LinearLayout backView;
    TextView titleView;
    CheckBox wifiDownloadBox;
    CheckBox wifiSeeBox;
    RelativeLayout clearCacheView;
    RelativeLayout aboutView;
    TextView quitView;
    TextView cacheSizeView;

    /**
     * Created in initData and called by the confirm handler of the logout dialog, so it must exist
     * before that row can be clicked.
     */
    LogoutPresenter presenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_seting);
        titleView.setText("设置");
    }

    @Override
    protected void initData() {
        presenter = new LogoutPresenter(this, this);
    }

    @Override
    public void initListener() {
        if (UserManager.isLogin()){
            quitView.setVisibility(View.VISIBLE);
        }else {
            quitView.setVisibility(View.GONE);
        }
        String cache=CacheUtils.getCacheSize(this);
        // A size string that contains "bytes" is shown as "0M"; any other text from CacheUtils is
        // shown unchanged.
        if(cache.contains("bytes")){
            cacheSizeView.setText("0M");
        }else {
            cacheSizeView.setText(cache);
        }
        boolean isStart234Cache = PreferenceUtils.getBoolean(this,
                "is_start_234cache", false);
        // The box shows the inverse of the stored flag: a missing preference defaults to false, so
        // the box starts checked, and a stored true leaves it unchecked. These setChecked calls
        // write nothing back only as long as the change listeners from loadData are not yet
        // attached.
        wifiDownloadBox.setChecked(isStart234Cache ? false : true);
        // Defaults to true, so this box stays checked until the user turns it off.
        boolean isWIFISee = PreferenceUtils.getBoolean(this, "wifisee", true);
        wifiSeeBox.setChecked(isWIFISee);

    }

    @Override
    public void loadData() {
        RxView.clicks(backView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                SetingActivity.this.finish();
            }
        });
        // Opens AboutUsActivity_, the subclass that binds the About screen's views.
        RxView.clicks(aboutView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(SetingActivity.this, AboutUsActivity_.class);
                startActivity(intent);
            }
        });
        RxView.clicks(quitView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Only a confirmed dialog triggers a logout; cancelling does nothing.
                ConfirmDialog.create(SetingActivity.this, "", "确定要退出当前账号吗？", false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        presenter.logout(SetingActivity.this, UserManager.getUserId());
                    }
                }).show();
            }
        });
        RxView.clicks(clearCacheView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ConfirmDialog.create(SetingActivity.this, "", "要清除缓存吗？", false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // clearCache runs on an io thread and onNext is delivered on the main
                        // thread, so the text view and the toast are touched only from the UI
                        // thread.
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                CacheUtils.clearCache(SetingActivity.this);
                                e.onNext("");
                                e.onComplete();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // Sets "0M" directly instead of measuring the cache again.
                                cacheSizeView.setText("0M");
                                showToast("清除成功");
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                }).show();
            }
        });
        wifiDownloadBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the negation of the checkbox state to match the inverted read in
                // initListener: checking the box writes false.
                PreferenceUtils.putBoolean(SetingActivity.this,
                        "is_start_234cache", !isChecked);
            }
        });
        wifiSeeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the download flag, this one is stored exactly as checked.
                PreferenceUtils.putBoolean(SetingActivity.this, "wifisee", isChecked);
            }
        });
    }

    /**
     * Called back by LogoutPresenter; local user state is cleared before the logged-out screen
     * opens, and this activity itself is not finished here.
     */
    @Override
    public void onLogout() {
        UserManager.logout(this);
        startActivity(new Intent(this, UnLoginActivity_.class));
    }
}
