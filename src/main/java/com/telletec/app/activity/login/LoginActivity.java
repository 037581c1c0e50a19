/*
 * Runs the login screen: it checks the typed phone number and password, then drives a chain of
 * three requests through LoginPresenter, each started from the callback of the one before. A
 * successful login reaches onUserInfo, which saves the id and VIP info and asks for the user
 * details. onLogin stores those details and asks for the user's course-watch record. onCourseWatch
 * then opens the main screen, either with the course fields saved or with UnLoginActivity_ on top
 * in its skip/exchange mode; the view fields are filled in by the LoginActivity_ subclass once
 * setContentView runs.
 */
package com.telletec.app.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qbankbase.session.QbankManager;
import com.evdanix.tongji.api.TongJiApi;
import com.telletec.app.R;
import com.telletec.app.activity.MainActivity_;
import com.telletec.app.activity.login.presenter.LoginPresenter;
import com.telletec.app.activity.regist.RegistActivity_;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.bean.CourseWatchQueryVo;
import com.telletec.app.bean.EventMessage;
import com.telletec.app.bean.User;
import com.telletec.app.util.UserManager;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.LoginView {
    /**
     * Assigned by LoginActivity_ when the layout is set and null before that, so loadData needs
     * initView to have run first.
     */
    EditText etPhone;
    EditText etPwd;
    TextView tvLogin;
    TextView tvForgetPwd;
    ImageView ivBack;

    private LoginPresenter presenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view, so every request result comes back through
        // onUserInfo, onLogin or onCourseWatch below.
        presenter = new LoginPresenter(context, this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        tvLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Checks run in order and only the first failure is shown, and the lengths are
                // minimums only. Example: phone "1380013" (7 characters) with an empty password
                // shows the password prompt, because both emptiness checks come before either
                // length check.
                String phone = etPhone.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入密码");
                } else if (phone.length() < 11) {
                    showToast("请输入正确手机号");
                } else if (pwd.length() < 6) {
                    showToast("请输6位以上密码");
                } else {
                    presenter.login(this, phone, pwd);
                }
                break;
            case R.id.tv_fotget_pwd:
                Intent intent = new Intent(context, RegistActivity_.class);
                // The extra "page_tape" with value 1 is passed to RegistActivity_ as given.
                intent.putExtra("page_tape", 1);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void goToMain() {
        Intent intent = new Intent(context, MainActivity_.class);
        startActivity(intent);
        // Finishing keeps the login screen out of the back stack behind main.
        finish();
    }

    @Override
    public void onUserInfo(User userInfo) {
        // Copies the id and VIP info from the login response onto the stored user and saves it
        // before the detail request, which reads the id back through UserManager.getUserId.
        User user = UserManager.getUser();
        user.setUserId(userInfo.getId());
        user.setVipInfo(userInfo.getVipInfo());
        UserManager.login(user);
        presenter.getUserInfo(this, UserManager.getUserId());

        // Records the login with the stored user id and two empty strings.
        TongJiApi.trackLoginAdd(UserManager.getUserId(),"","");

    }

    @Override
    public void onLogin(User userInfo) {
        showToast("登录成功");

        // Replaces the stored user with the detail response; the course fields are added to it
        // later in onCourseWatch.
        UserManager.setCurrentUser(userInfo);
        presenter.getCourseWatch(this,UserManager.getUserId());
    }

    @Override
    public void onCourseWatch(CourseWatchQueryVo vo) {
        // No course bound yet: open main with the skip / exchange page on top
        if (vo.getCommodityId() == 0 || vo.getCommodityId() == -1){
            Intent mainIntent = new Intent(context, MainActivity_.class);
            Intent unLoginIntent = new Intent(context, UnLoginActivity_.class);
            unLoginIntent.putExtra("open_type",2);
            // startActivities puts the last intent on top, so UnLoginActivity_ shows first with
            // main beneath it, and open_type 2 gives it the skip and exchange buttons.
            startActivities(new Intent[]{mainIntent,unLoginIntent});
            finish();
        } else {
            User user = UserManager.getUser();
            // Copies the course ids onto the stored user, hands the duiaSku value to QbankManager
            // too, and posts event code 1000 with no payload before main opens.
            user.setCommodityId(vo.getCommodityId());
            user.setSkuId(vo.getSkuId());
            user.setDuiaSku(vo.getDuiaSku());
            UserManager.setCurrentUser(user);
            QbankManager.setSkuId(vo.getDuiaSku());
            EventBus.getDefault().post(new EventMessage(1000, null));
            goToMain();
        }

    }
}
