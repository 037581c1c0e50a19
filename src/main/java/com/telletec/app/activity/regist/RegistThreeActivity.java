/*
 * Final step of the flow: it checks the new password and its confirmation, then registers the
 * phone with the code or resets its password through RegisterPresenter. Phone, code and page type
 * arrive as extras from RegistTwoActivity, and page type 1 means reset. After registration the
 * presenter answers through the UserRegistView callbacks here, which load the user, log them in,
 * load the menu and open the next screens. After a reset the screen returns to login.
 */
package com.telletec.app.activity.regist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tongji.api.TongJiApi;
import com.telletec.app.R;
import com.telletec.app.activity.MainActivity_;
import com.telletec.app.activity.choicesku.ChoiceSkuActivity_;
import com.telletec.app.activity.login.LoginActivity_;
import com.telletec.app.activity.login.UnLoginActivity_;
import com.telletec.app.activity.regist.presenter.RegisterPresenter;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.bean.User;
import com.telletec.app.util.StringUtils;
import com.telletec.app.util.UserManager;

public class RegistThreeActivity extends BaseActivity implements View.OnClickListener,UserRegistContract.UserRegistView {
    EditText passwordInput;
    EditText confirmInput;
    TextView submitButton;

    RegisterPresenter presenter;

    /**
     * Replaced in initListener by the "ver_code" extra.
     */
    private String verCode = "SuperVerCode";
    private String phone = "";

    private int pageType = 0;

    @Override
    public void initView() {
        setContentView(R.layout.activity_regist_three);
    }

    @Override
    protected void initData() {
        presenter = new RegisterPresenter(context,this);
    }

    @Override
    public void initListener() {
        verCode = getIntent().getStringExtra("ver_code");
        phone = getIntent().getStringExtra("phone_num");
        pageType = getIntent().getIntExtra("page_tape",0);
        // Page type 1 labels the button for the reset flow; any other value labels it for
        // registration.
        if(pageType == 1){
            submitButton.setText("确定");
        }else {
            submitButton.setText("注册");
        }
    }

    @Override
    public void loadData() {
        submitButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regist:
                String pwd = passwordInput.getText().toString();
                String pwdAgain = confirmInput.getText().toString().trim();
                // The checks run in order and stop at the first failure; for example "abc12" fails
                // the length check before the edge-space check is reached.
                if (TextUtils.isEmpty(pwd)) {
                    showToast("登录密码不可以为空");
                    return;
                }
                if (pwd.length() < 6) {
                    showToast("请输入6~18位密码");
                    return;
                }
                // Rejects a password for which StringUtils.hasEdgeSpace is true, with the same
                // message as the length check.
                if (StringUtils.hasEdgeSpace(pwd)) {
                    showToast("请输入6~18位密码");
                    return;
                }
                if (TextUtils.isEmpty(pwdAgain)) {
                    showToast("确认密码不可以为空");
                    return;
                }
                // Both fields are trimmed for this comparison, while the untrimmed pwd is what
                // gets sent.
                if (!passwordInput.getText().toString().trim().equals(confirmInput.getText().toString().trim())) {
                    showToast("两次输入的密码不一致");
                    return;
                }
                if(pageType == 1){
                    presenter.resetPassword(this,phone,verCode,pwd);
                }else {
                    presenter.register(this,phone,verCode,pwd);
                }
                break;
        }
    }

    @Override
    public void onRegistUserCreated(User newUser) {
        // Loads the full user record for the new id and reports the id through TongJiApi, with the
        // other tracking fields passed empty.
        presenter.loadUser(this,newUser.getId());
        TongJiApi.trackRegAdd(newUser.getId(),"","","","","","","","","");
    }

    @Override
    public void onPasswordResetSuccess() {
        showToast("密码重置成功，请重新登陆");
        Intent intent = new Intent(context, LoginActivity_.class);
        // CLEAR_TOP removes the activities above an existing login screen in the task; this screen
        // does not call finish itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onRegisterSuccess(User user) {
        showToast("注册成功");
        // Logging in first makes UserManager.getUserId return this user's id for the menu request.
        UserManager.login(user);
        presenter.loadMenu(this,UserManager.getUserId());
    }

    @Override
    public void goToChoiceSku() {
        Intent choiceSkuIntent = new Intent(context, ChoiceSkuActivity_.class);
        Intent mainIntent = new Intent(context, MainActivity_.class);
        // Main sits below the sku chooser, so leaving the chooser lands on the main screen; finish
        // drops this screen from the stack.
        startActivities(new Intent[]{mainIntent, choiceSkuIntent});
        finish();
    }

    @Override
    public void goToUnlogin() {
        Intent unloginIntent = new Intent(context, UnLoginActivity_.class);
        Intent mainIntent = new Intent(context, MainActivity_.class);
        // open_type 2 is passed to UnLoginActivity_, with main placed below it as in
        // goToChoiceSku.
        unloginIntent.putExtra("open_type",2);
        startActivities(new Intent[]{mainIntent, unloginIntent});
        finish();
    }
}
