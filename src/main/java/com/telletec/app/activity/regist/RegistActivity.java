/*
 * First step of the phone-code flow, shared by registration and password reset: it reads a phone
 * number, asks CodePresenter for a code, and on reply opens the code-entry screen. pageType comes
 * from the "page_tape" extra and picks the flow: 1 switches to reset and sends request type 2, and
 * anything else sends type 1. The send time, phone and captcha are kept in the "hfv_sp" preference
 * store under keys shared with RegistTwoActivity, which reads the same time for its own countdown.
 * The view fields are set by the RegistActivity_ subclass once setContentView runs, so they are
 * null before initView.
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

public class RegistActivity extends BaseActivity implements TextWatcher, View.OnClickListener, RegistVerCodeContract.VerCodeView {

    EditText phoneInput;
    TextView verCodeButton;
    ImageView backButton;

    /**
     * Replaced by the captcha from onVerCodeReceived before it is passed to the next screen.
     */
    private String verCode = "SuperVerCode";

    private int pageType = 0;

    /**
     * Cooldown length in seconds; it matches RegistTwoActivity's value because both subtract from
     * the same stored send time.
     */
    private final int maxCountdown = 60;
    private int countdownSeconds = 0;
    CodePresenter presenter;
    private long lastSendTime = 0;

    @Override
    public void initView() {
        // Setting the layout is what makes the subclass bind phoneInput and the two buttons.
        setContentView(R.layout.activity_regist);
    }

    @Override
    protected void initData() {
        presenter = new CodePresenter(context, this);
    }

    @Override
    public void initListener() {
        // Any value other than 1, including the default 0 when the extra is missing, means the
        // registration flow.
        pageType = getIntent().getIntExtra("page_tape",0);
        if(pageType == 1){
            phoneInput.setHint("请输入注册时的手机号");
        }
    }

    @Override
    public void loadData() {
        phoneInput.addTextChangedListener(this);
        verCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_verify_code:
                // Checks the raw, untrimmed text, while onTextChanged enables the button from the
                // trimmed length.
                if (phoneInput.getText().toString().length() < 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // The cooldown applies only when the number matches the one saved with the last
                // sent code; a different number is requested at once.
                if(phoneInput.getText().toString().equals(getSavedPhone())){
                    checkAndRequestVerCode();
                }else {
                    requestVerCode();
                }

                break;
        }
    }

    private void requestVerCode() {
        // Maps the flow to the requester type: pageType 1 sends 2, anything else sends 1.
        if(pageType == 1){
            presenter.requestCode(this,phoneInput.getText().toString(),2);
        }else {
            presenter.requestCode(this,phoneInput.getText().toString(),1);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled and recolored only when the trimmed text has at least 11
        // characters.
        if (phoneInput.getText().toString().trim().length() < 11) {
            verCodeButton.setEnabled(false);
            LogUtils.error("Enabled", "false");
            verCodeButton.setBackgroundColor(getResources().getColor(R.color.c_999999));
        } else {
            verCodeButton.setEnabled(true);
            LogUtils.error("Enabled", "true");
            verCodeButton.setBackgroundColor(getResources().getColor(R.color.c_fe7442));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onVerCodeReceived(VerCode verCode) {
        showToast("验证码已发送至您的手机");
        this.verCode = verCode.getCaptcha();
        // The record is saved before the next screen starts, so RegistTwoActivity's onResume finds
        // a fresh send time and starts its countdown near 60.
        saveVerCodeRecord(phoneInput.getText().toString().trim(),this.verCode );
        Intent intent = new Intent(context, RegistTwoActivity_.class);
        intent.putExtra("ver_code", this.verCode);
        intent.putExtra("phone_num", phoneInput.getText().toString().trim());
        // page_tape is added only for the reset flow; the next screen reads a missing extra as 0.
        if(pageType == 1){
            intent.putExtra("page_tape",1);
        }
        startActivity(intent);
    }


    private void saveVerCodeRecord(String phone,String captcha) {
        // This timestamp is what both cooldown checks subtract from the current time.
        SpUtils.put(this, "hfv_sp", "register_getvercode_lasttime", System.currentTimeMillis());
        SpUtils.put(this, "hfv_sp", RegistTwoActivity.PREF_KEY_MOBILE, phone);
        SpUtils.put(this, "hfv_sp", RegistTwoActivity.PREF_KEY_CAPTCHA, captcha);
    }


    private void checkAndRequestVerCode() {
        lastSendTime = getLastSendTime();
        // 距上次发送验证码经过的秒数
        int elapsedSeconds = (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        // Worked cases: a send 20 s ago gives 40, which blocks. A send 75 s ago gives -15, a
        // stored 0 (never sent) gives a large negative, and a clock set back 5 s gives 65. Each of
        // these falls outside 0..60 and resets to 0, so the request goes through.
        if (maxCountdown - elapsedSeconds >= 0 && maxCountdown - elapsedSeconds <= maxCountdown) {
            countdownSeconds = maxCountdown - elapsedSeconds;
        } else {
            countdownSeconds = 0;
        }
        if (countdownSeconds > 0) {
            showToast("验证码获取频繁");
        } else {
            requestVerCode();
        }
    }

    private long getLastSendTime() {
        // Defaults to 0L when no code has been sent, which makes the elapsed time large and clears
        // the cooldown.
        return (long) SpUtils.get(this, "hfv_sp", "register_getvercode_lasttime", 0L);
    }
    private String getSavedPhone(){
        return (String) SpUtils.get(this, "hfv_sp", RegistTwoActivity.PREF_KEY_MOBILE, "");
    }

}
