/*
 * Screen where the user types a card code to exchange. The button becomes usable only for long
 * enough input, and a click sends the trimmed code and current user id to ExchangePresenter. On
 * success the screen opens the SKU choice screen and closes. Its view fields are filled by
 * ExchangeCourseActivity_ when setContentView runs, so it must be started through that subclass.
 */
package com.telletec.app.activity.exchange;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletec.app.R;
import com.telletec.app.activity.choicesku.ChoiceSkuActivity_;
import com.telletec.app.activity.exchange.presenter.ExchangePresenter;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.util.LogUtils;
import com.telletec.app.util.UserManager;

public class ExchangeCourseActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ExchangeContract.ExchangeView {

    TextView submitButton;

    EditText cardNumberInput;

    ImageView backButton;

    ExchangePresenter presenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_exchange_course);
    }

    @Override
    protected void initData() {
        this.presenter = new ExchangePresenter(context, this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        // Listeners are attached here, not in initListener, and they need the bound views. So
        // loadData must run after initView has called setContentView.
        submitButton.setOnClickListener(this);
        cardNumberInput.addTextChangedListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_exchange_course:
                String cardNumber = cardNumberInput.getText().toString().trim();
                // onTextChanged runs only after an edit, so before the first keystroke the button
                // keeps the state the layout gives it. This check stops a blank code from being
                // sent then.
                if (TextUtils.isEmpty(cardNumber)) {
                    showToast("卡卷码不可以为空");
                } else {
                    presenter.submitExchange(this, cardNumber, UserManager.getUserId());
                }
                break;
        }
    }

    @Override
    public void onExchangeSuccess() {
        startActivity(new Intent(context, ChoiceSkuActivity_.class));
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // the submit button is only enabled once at least 19 characters are entered
        if (cardNumberInput.getText().toString().trim().length() < 19) {
            submitButton.setEnabled(false);
            LogUtils.error("Enabled", "false");
            submitButton.setBackgroundColor(getResources().getColor(R.color.c_999999));
        } else {
            submitButton.setEnabled(true);
            LogUtils.error("Enabled", "true");
            submitButton.setBackgroundColor(getResources().getColor(R.color.c_fe7442));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
