/*
 * Second step: it shows the phone the code went to and mirrors a hidden input into six digit
 * boxes. Once six characters are typed, it compares them with the code passed from step one before
 * opening step three. It also resends the code through CodePresenter, with a 60-second countdown
 * on the resend button. The countdown comes from the send time in the "hfv_sp" store, which both
 * this screen and RegistActivity write. It is recalculated in onResume, so it carries on after
 * leaving and returning. pageType, read from "page_tape", picks the request type and is passed on.
 */
package com.telletec.app.activity.regist;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletec.app.R;
import com.telletec.app.activity.regist.presenter.CodePresenter;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.bean.VerCode;
import com.telletec.app.util.LogUtils;
import com.telletec.app.util.SpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 输入验证码界面
 * 6位后跳转第三个界面
 *
 */
public class RegistTwoActivity extends BaseActivity implements View.OnClickListener, RegistVerCodeContract.VerCodeView {


    EditText codeInput;
    TextView digit1View;
    TextView digit2View;
    TextView digit3View;
    TextView digit4View;
    TextView digit5View;
    TextView digit6View;
    TextView phoneText;
    TextView getCodeButton;
    ImageView backButton;

    /**
     * Digit boxes in display order; index i shows character i of the input.
     */
    ArrayList<TextView> codeViews;

    /**
     * Holds the running timer so startCountdown can stop it before starting another.
     */
    private Disposable countdownDisposable;
    private String verCode = "SuperVerCode";
    private String phone = "";

    private final int maxCountdown = 60;
    private int countdownSeconds = 0;

    CodePresenter presenter;

    private long lastSendTime = 0;


    @Override
    public void initView() {
        setContentView(R.layout.activity_regist_two);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the remaining wait each time the screen shows; arriving right after step one
        // saved the time gives about 60 and starts the timer.
        checkCountdown();
    }

    @Override
    protected void initData() {
        presenter = new CodePresenter(context,this);
    }

    @Override
    public void initListener() {
        // Arrives from RegistActivity's onVerCodeReceived and is replaced by the captcha of each
        // resend.
        verCode = getIntent().getStringExtra("ver_code");
        phone = getIntent().getStringExtra("phone_num");
        pageType = getIntent().getIntExtra("page_tape",0);
        phoneText.setText("已发送至" + phone);

        codeViews = new ArrayList<>();
        codeViews.add(digit1View);
        codeViews.add(digit2View);
        codeViews.add(digit3View);
        codeViews.add(digit4View);
        codeViews.add(digit5View);
        codeViews.add(digit6View);
    }

    @Override
    public void loadData() {

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.debug("number", start + "---" + before + "---" + count);
                // For the input "123", the first three boxes show 1, 2 and 3, and the loop below
                // blanks boxes 4 to 6.
                char[] chars = s.toString().toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    codeViews.get(i).setText(String.valueOf(chars[i]));
                }
                for (int i = chars.length; i < 6; i++) {
                    codeViews.get(i).setText("");
                }
                // The comparison happens only at six or more characters. On a mismatch, clearing
                // the input fires this callback again with empty text, which blanks every box.
                if (s.length() >= 6) {
                    if (verCode.equals(s.toString().trim())) {
                        Intent intent = new Intent(context, RegistThreeActivity_.class);
                        intent.putExtra("phone_num", phone);
                        intent.putExtra("ver_code", verCode);
                        // Forwards the reset-flow marker; when it is absent, the next screen
                        // assumes registration.
                        if(pageType == 1){
                            intent.putExtra("page_tape",1);
                        }
                        startActivity(intent);
                        // finish removes this screen, so going back from step three skips code
                        // entry.
                        finish();
                    } else {
                        showToast("验证码错误，请重新输入");
                        codeInput.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // throttleFirst passes the first click and drops further ones for 3 seconds;
        // bindToLifecycle ends the subscription with the activity.
        com.jakewharton.rxbinding2.view.RxView.clicks(getCodeButton).throttleFirst(3, TimeUnit.SECONDS)
                .compose(RegistTwoActivity.this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        requestVerCode();
                    }
                });
        backButton.setOnClickListener(this);
    }

    private void requestVerCode() {
        if(pageType == 1){
            // pageType 1 sends request type 2, otherwise type 1, as in RegistActivity.
            presenter.requestCode(this,phone,2);
        }else {
            presenter.requestCode(this,phone,1);
        }
    }

    private void startCountdown() {
        // Disposing any earlier timer keeps a single timer decrementing countdownSeconds, since
        // onResume and a resend can each start one.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        // Emits at once and then every second, observed on the main thread so the button can be
        // updated.
        countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long aLong) throws Exception {
                                   // At zero the button is re-enabled and the timer disposes
                                   // itself; otherwise the button stays disabled.
                                   if (countdownSeconds == 0) {
                                       getCodeButton.setEnabled(true);
                                       getCodeButton.setBackgroundColor(getResources().getColor(R.color.c_fe7442));
                                       getCodeButton.setText("重新发送");
                                       countdownDisposable.dispose();
                                   } else {
                                       getCodeButton.setEnabled(false);
                                       getCodeButton.setBackgroundColor(getResources().getColor(R.color.c_999999));
                                       // Shows the current value and then decrements it. Starting
                                       // at 3, the ticks show 3, 2 and 1, and the fourth tick, 3
                                       // seconds in, re-enables the button.
                                       getCodeButton.setText(getString(R.string.format_text_re_get_ver_code, countdownSeconds--));
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });


    }

    @Override
    public void onVerCodeReceived(VerCode verCode) {
        this.verCode = verCode.getCaptcha();
        getCodeButton.setEnabled(false);
        LogUtils.error("Enabled", "false");
        // Sets the full wait before starting the timer, which reads countdownSeconds on its first
        // tick.
        countdownSeconds = maxCountdown;
        startCountdown();
        this.verCode = verCode.getCaptcha();
        // Stores the send time so checkCountdown and step one's cooldown both see this resend.
        saveVerCodeRecord(phone, this.verCode);
        showToast(getString(R.string.text_captcha_send_success));
    }

    private void checkCountdown() {
        lastSendTime = getLastSendTime();
        // 距上次发送验证码经过的秒数
        int elapsedSeconds = (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        // Same bounds as in RegistActivity: a result outside 0..60 means no wait. That happens for
        // a send over 60 s ago, no send (stored 0) or a clock set back.
        if (maxCountdown - elapsedSeconds >= 0 && maxCountdown - elapsedSeconds <= maxCountdown) {
            countdownSeconds = maxCountdown - elapsedSeconds;
        } else {
            countdownSeconds = 0;
        }

        if (countdownSeconds > 0) {
            startCountdown();
        } else {
            // No wait is left, so the button is enabled and offered for resending.
            getCodeButton.setEnabled(true);
            getCodeButton.setBackgroundColor(getResources().getColor(R.color.c_fe7442));
            getCodeButton.setText("重新发送");
        }
    }

    private long getLastSendTime() {
        return (long) SpUtils.get(this, "hfv_sp", "register_getvercode_lasttime", 0L);
    }

    private void saveVerCodeRecord(String phone, String captcha) {
        SpUtils.put(this, "hfv_sp", "register_getvercode_lasttime", System.currentTimeMillis());
        SpUtils.put(this, "hfv_sp", PREF_KEY_MOBILE, phone);
        SpUtils.put(this, "hfv_sp", PREF_KEY_CAPTCHA, captcha);
    }

    /**
     * Preference keys shared with RegistActivity, which reads the saved phone to decide whether
     * its cooldown applies.
     */
    public static String PREF_KEY_MOBILE = "register_getvercode_mobile";
    public static String PREF_KEY_CAPTCHA = "register_getvercode_captcha";

    private int pageType = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Only the back button is routed here; the resend button is handled by the click
                // stream in loadData.
                finish();
                break;
            default:
                break;
        }
    }
}
