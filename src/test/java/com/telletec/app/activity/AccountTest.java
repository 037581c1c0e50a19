/*
 * Drives the account screens under Robolectric against the stub server. Each test builds a screen
 * with start, fills fields with type and presses with click, then reads the latest toast and the
 * intents the screen started. captchaSteps runs the phone-and-code steps that register (page_tape
 * 0) and forgot password (page_tape 1) share, and returns the third screen. Each flow's result is
 * then checked through the stored user, the next started screen or assertMainUnderGate.
 */
package com.telletec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.qbankbase.session.QbankManager;
import com.telletec.app.R;
import com.telletec.app.Screens;
import com.telletec.app.activity.exchange.ExchangeCourseActivity_;
import com.telletec.app.activity.login.LoginActivity_;
import com.telletec.app.activity.login.UnLoginActivity_;
import com.telletec.app.activity.regist.RegistActivity_;
import com.telletec.app.activity.regist.RegistThreeActivity_;
import com.telletec.app.activity.regist.RegistTwoActivity_;
import com.telletec.app.util.UserManager;

import libcore.net.NetworkSecurityPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login gate, login, register in three steps and forgot password, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so the
     * returned screen is laid out and its click handlers are bound.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Setting the text fires the field's text-change listeners as typing would; the second-step
     * code screen relies on that to check a code with no click.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Every press is followed by 1500 ms of Screens.settle, so the stub server's reply and the
     * toast or intent it leads to are in place before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle(1500);
    }

    /**
     * Only the most recent toast can be read, so each check must come right after the press that
     * should raise it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each call removes one recorded started intent from this activity; once none is left it
     * returns null, which the wrong-password step uses to show that nothing was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Main opened with the gate (open_type 2) over it, as startActivities leaves them. */
    private static void assertMainUnderGate(Activity activity) {
        // Keyed by class name, so the intents started together are gathered whatever their order;
        // a later intent for the same class replaces an earlier one.
        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        for (Intent i = next(activity); i != null; i = next(activity)) {
            started.put(i.getComponent().getClassName(), i);
        }
        // The key set is the failure message, so a failure lists what was started instead.
        assertTrue(started.keySet().toString(), started.containsKey(MainActivity_.class.getName()));
        // With a default of 1, a gate started without open_type fails here, and a missing gate
        // intent fails with a NullPointerException.
        assertEquals(2, started.get(UnLoginActivity_.class.getName()).getIntExtra("open_type", 1));
    }

    @Test
    public void loginGateOffersLoginRegisterThenSkipAndExchange() {
        // With no open_type the gate is the plain entry screen: tv_old reads as the
        // existing-account choice and goes to login, and tv_new goes to register.
        UnLoginActivity_ gate = start(UnLoginActivity_.class, new Intent());
        assertEquals("已经有账号", ((TextView) gate.findViewById(R.id.tv_old)).getText().toString());
        click(gate, R.id.tv_old);
        assertEquals(LoginActivity_.class.getName(), next(gate).getComponent().getClassName());
        click(gate, R.id.tv_new);
        assertEquals(RegistActivity_.class.getName(), next(gate).getComponent().getClassName());

        // With open_type 2, tv_old becomes skip and returns to Main with CLEAR_TOP, so an existing
        // Main is brought forward rather than stacked again; tv_new goes to course exchange.
        UnLoginActivity_ noCourse = start(UnLoginActivity_.class, new Intent().putExtra("open_type", 2));
        assertEquals("跳过", ((TextView) noCourse.findViewById(R.id.tv_old)).getText().toString());
        click(noCourse, R.id.tv_old);
        Intent skip = next(noCourse);
        assertEquals(MainActivity_.class.getName(), skip.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, skip.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        click(noCourse, R.id.tv_new);
        assertEquals(ExchangeCourseActivity_.class.getName(), next(noCourse).getComponent().getClassName());
    }

    /** A network policy (as a device's) that bars cleartext to the API host; the other hosts stay open. */
    private static final NetworkSecurityPolicy NO_CLEARTEXT_TO_API = new NetworkSecurityPolicy() {
        @Override
        public boolean isCleartextTrafficPermitted() {
            return true;
        }

        // Only the API host is refused cleartext, so login passes only if its requests to that
        // host go over TLS; other hosts may still use plain HTTP.
        @Override
        public boolean isCleartextTrafficPermitted(String host) {
            return !"api.appserver.example".equals(host);
        }

        // Certificate Transparency is never required, so the cleartext rule is the only difference
        // from an open policy.
        @Override
        public boolean isCertificateTransparencyVerificationRequired(String host) {
            return false;
        }
    };

    @Test
    public void loginChecksMobileAndPasswordThenStoresUserCourseAndSku() {
        // The policy is process-wide. The previous one is kept and restored in finally, so a
        // failed assertion cannot leave cleartext barred for later tests.
        NetworkSecurityPolicy before = NetworkSecurityPolicy.getInstance();
        NetworkSecurityPolicy.setInstance(NO_CLEARTEXT_TO_API);
        try {
            loginOverTls();
        } finally {
            NetworkSecurityPolicy.setInstance(before);
        }
    }

    private void loginOverTls() {
        LoginActivity_ login = start(LoginActivity_.class, new Intent());
        // Ten digits is one short of a mobile number, so the format check rejects it before any
        // password check.
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.tv_login);
        assertEquals("请输入正确手机号", toast());

        // With a valid 11-digit number and a wrong password, the error toast shows and, as
        // assertNull checks, no screen is started.
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "abc124");
        click(login, R.id.tv_login);
        assertEquals("密码错误", toast());
        assertNull(next(login));

        // With the right password Main opens, and the stored user carries the user, commodity and
        // sku ids the stub holds for this account; QbankManager gets the same sku.
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.tv_login);
        assertEquals(MainActivity_.class.getName(), next(login).getComponent().getClassName());
        assertEquals(1001, UserManager.loadUser().getUserId());
        assertEquals(101, UserManager.loadUser().getCommodityId());
        assertEquals(1, UserManager.loadUser().getDuiaSku());
        assertEquals(1, QbankManager.getSkuId());
    }

    /** Steps 1 and 2 shared by register and forgot password; returns the step-three screen. */
    private static RegistThreeActivity_ captchaSteps(String mobile, int pageType) {
        // page_tape selects the flow: 0 for register and 1 for forgot password, as the two tests
        // pass it.
        RegistActivity_ one = start(RegistActivity_.class, new Intent().putExtra("page_tape", pageType));
        type(one, R.id.et_phone, mobile);
        click(one, R.id.tv_get_verify_code);
        assertEquals("验证码已发送至您的手机", toast());
        // The code reaches step two in the ver_code extra and must be six digits. A second request
        // straight after is refused as too frequent.
        Intent two = next(one);
        String code = two.getStringExtra("ver_code");
        assertTrue(code, code.matches("\\d{6}"));
        click(one, R.id.tv_get_verify_code);
        assertEquals("验证码获取频繁", toast());

        RegistTwoActivity_ second = start(RegistTwoActivity_.class, two);
        // Picks six digits that differ from the real code: 000000, or 111111 when the code is
        // 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(second, R.id.et_num, wrong);
        // A complete wrong code is checked as it is typed; the error toast shows and the field is
        // emptied for another try.
        assertEquals("验证码错误，请重新输入", toast());
        assertEquals("", ((EditText) second.findViewById(R.id.et_num)).getText().toString());
        type(second, R.id.et_num, code);
        // Typing the right code starts step three, and that intent is replayed into a fresh screen
        // for the caller to fill.
        return start(RegistThreeActivity_.class, next(second));
    }

    @Test
    public void registerInThreeStepsThenGateForNewUserWithoutCourse() {
        // A code request for the account the login test uses is refused as already registered.
        RegistActivity_ taken = start(RegistActivity_.class, new Intent());
        type(taken, R.id.et_phone, "13800000001");
        click(taken, R.id.tv_get_verify_code);
        assertEquals("该手机号已注册", toast());

        // Seven digits of nanoTime after 1390 give an 11-digit number that differs between runs; a
        // time ending in 1234567 gives 13901234567.
        String mobile = "1390" + String.format("%07d", System.nanoTime() % 10000000);
        RegistThreeActivity_ three = captchaSteps(mobile, 0);
        assertEquals("注册", ((TextView) three.findViewById(R.id.tv_regist)).getText().toString());
        // In step three, et_phone and et_pwd hold the password and its confirmation. Each row
        // fails with its own toast. Five characters is too short. A trailing space gets the same
        // length message although it makes seven characters.
        String[][] refused = {{"abc12", "abc12", "请输入6~18位密码"}, {"abc123 ", "abc123 ", "请输入6~18位密码"},
                {"abc123", "", "确认密码不可以为空"}, {"abc123", "abc124", "两次输入的密码不一致"}};
        for (String[] r : refused) {
            type(three, R.id.et_phone, r[0]);
            type(three, R.id.et_pwd, r[1]);
            click(three, R.id.tv_regist);
            assertEquals(r[2], toast());
        }
        // A matching valid pair registers. The new user lands on Main with the gate over it, and
        // the stored mobile is the one just used.
        type(three, R.id.et_phone, "abc123");
        type(three, R.id.et_pwd, "abc123");
        click(three, R.id.tv_regist);
        assertMainUnderGate(three);
        assertEquals(mobile, UserManager.loadUser().getMobile());
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatLogsIn() {
        LoginActivity_ login = start(LoginActivity_.class, new Intent());
        // The forgot link opens step one with page_tape 1. The default read here is 0, so the
        // check fails if the extra is missing.
        click(login, R.id.tv_fotget_pwd);
        assertEquals(1, next(login).getIntExtra("page_tape", 0));

        RegistThreeActivity_ three = captchaSteps("13800000002", 1);
        // In this flow the same third screen's button reads 确定 (confirm). A reset shows a success
        // toast and returns to login.
        assertEquals("确定", ((TextView) three.findViewById(R.id.tv_regist)).getText().toString());
        type(three, R.id.et_phone, "newpw1");
        type(three, R.id.et_pwd, "newpw1");
        click(three, R.id.tv_regist);
        assertEquals("密码重置成功，请重新登陆", toast());
        assertEquals(LoginActivity_.class.getName(), next(three).getComponent().getClassName());

        // Logging in with the new password on a fresh screen proves that the reset was stored; it
        // ends like a registration, with Main under the gate.
        LoginActivity_ again = start(LoginActivity_.class, new Intent());
        type(again, R.id.et_phone, "13800000002");
        type(again, R.id.et_pwd, "newpw1");
        click(again, R.id.tv_login);
        assertMainUnderGate(again);
    }
}
