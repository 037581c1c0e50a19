/*
 * Exercises the settings, about, profile, profile editor and city screens against the stub
 * server's accounts. The static helper login registers a fresh stub account and makes it the
 * current UserManager user, and HomeTabTest reuses it. click and clickDialog pair a click with a
 * short settle, so toasts, dialogs and started intents exist before they are read. Server-side
 * fields on Accounts.User are set before a screen is built when the screen should load them, and
 * they are read back after the screen saves, to check which fields it sent.
 */
package com.telletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evdanix.video.utils.PreferenceUtils;
import com.telletec.app.activity.login.UnLoginActivity_;
import com.telletec.app.activity.me.AboutUsActivity_;
import com.telletec.app.activity.me.CityActivity_;
import com.telletec.app.activity.me.SetingActivity_;
import com.telletec.app.activity.me.UserInfoActivity_;
import com.telletec.app.activity.me.UserInfoEditActivity;
import com.telletec.app.bean.City;
import com.telletec.app.bean.User;
import com.telletec.app.util.PathUtils;
import com.telletec.app.util.UserManager;
import com.telletec.server.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Settings, about, and the profile with its editor, pickers, city list and avatar. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    /**
     * The phone number is 139 followed by eight digits between 10000000 and 99999998, so each call
     * nearly always registers a new account; commodity -1 stands for owning nothing, as the home
     * tab test shows.
     */
    static Accounts.User login(int commodityId) {
        Accounts.User account = Accounts.register("139" + (10000000 + (int) (Math.random() * 89999999)), "abc123");
        User user = new User();
        user.setUserId(account.id);
        user.setCommodityId(commodityId);
        UserManager.setCurrentUser(user);
        return account;
    }

    /**
     * The 300ms settle lets click handlers post dialogs or toasts before the caller reads them.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle(300);
    }

    /**
     * Acts on the most recently shown dialog only, so it must follow the click that opened that
     * dialog.
     */
    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Screens.settle(1000);
    }

    @Test
    public void settingsKeepSwitchesClearCacheAndLogOut() {
        Accounts.User account = login(-1);
        ActivityController<SetingActivity_> controller = Robolectric.buildActivity(SetingActivity_.class).setup();
        SetingActivity_ activity = controller.get();
        CheckBox download = activity.findViewById(R.id.cb_download_wifi);
        CheckBox see = activity.findViewById(R.id.cb_see_wifi);
        // Both switches start checked; turning them off writes the preference, as a second
        // settings screen shows by reading them back unchecked.
        assertTrue(download.isChecked());
        assertTrue(see.isChecked());
        download.performClick();
        see.performClick();
        assertTrue(PreferenceUtils.getBoolean(activity, "is_start_234cache", false));
        SetingActivity_ again = Robolectric.buildActivity(SetingActivity_.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_download_wifi)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_see_wifi)).isChecked());

        // Clearing the cache needs confirming in the dialog, after which the size reads 0M.
        click(activity, R.id.rl_clear);
        clickDialog(R.id.confirm_ok);
        assertEquals("0M", ((TextView) activity.findViewById(R.id.tv_cache_size)).getText().toString());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.rl_about);
        assertEquals(AboutUsActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Quitting, once confirmed, ends the login and sends the user to the logged-out screen.
        click(activity, R.id.tv_quit);
        clickDialog(R.id.confirm_ok);
        assertFalse(UserManager.isLogin());
        assertEquals(UnLoginActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionUpdateStateAndAgreement() {
        // Needs no login; the version row, the hidden update dot and the agreement link come from
        // the app alone.
        AboutUsActivity_ activity = Robolectric.buildActivity(AboutUsActivity_.class).setup().get();
        assertEquals("版本: V1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.v_dot).getVisibility());
        click(activity, R.id.rl_version_update);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_service_item);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.agreement-host.example/agreement", web.getStringExtra("url"));
        assertEquals("用户协议", web.getStringExtra("title"));
    }

    @Test
    public void profileLoadsPicksAndSavesOnlyWhatChanged() throws Exception {
        // The server account holds nickname, QQ and course basis before the profile loads; a basis
        // of 2 is shown as 3-5 years, and an unset sex reads as not set.
        Accounts.User account = login(-1);
        account.nickName = "老学员";
        account.qq = "12345678";
        account.courseBasis = "2";
        ActivityController<UserInfoActivity_> controller = Robolectric.buildActivity(UserInfoActivity_.class).setup();
        UserInfoActivity_ activity = controller.get();
        Screens.settle(1000);
        assertEquals("老学员", text(activity, R.id.userinfo_tv_nickname));
        assertEquals("12345678", text(activity, R.id.userinfo_tv_qqnum));
        assertEquals("3-5年", text(activity, R.id.userinfo_tv_experience));
        assertEquals("未设置", text(activity, R.id.userinfo_tv_sex));

        // The server nickname changes after loading, so the final check shows whether the save
        // sent the old nickname back.
        account.nickName = "服务端改名";
        click(activity, R.id.userinfo_rl_sex);
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.picker_values);
        // Picker value 1 is shown as female and saved as sex "1".
        picker.setValue(1);
        clickDialog(R.id.picker_ok);
        assertEquals("女", text(activity, R.id.userinfo_tv_sex));

        // Leaving the screen saves it: only the changed sex reaches the server, the server's new
        // nickname survives, and the local user gets the sex too.
        activity.onBackPressed();
        Screens.settle(1000);
        assertEquals("信息修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("1", account.sex);
        assertEquals("服务端改名", account.nickName);
        assertEquals("1", UserManager.getUser().getSex());
    }

    @Test
    public void editorChecksItsLimits() {
        // Type 8 with a length range of 5 to 12: four digits get a range toast and the screen
        // stays open.
        Intent intent = UserInfoEditActivity.createIntent(RuntimeEnvironment.getApplication(), 8, "修改QQ号", "输入您的QQ", 5, 12);
        Activity activity = Robolectric.buildActivity(com.telletec.app.activity.me.UserInfoEditActivity_.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.useredit_et_editetxt);
        edit.setText("1234");
        click(activity, R.id.tv_bar_right);
        assertEquals("请输入5~12位QQ号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Surrounding spaces are trimmed before the length check and the returned content, so "
        // 123456 " returns "123456" with result code 259.
        edit.setText(" 123456 ");
        click(activity, R.id.tv_bar_right);
        assertEquals(259, shadowOf(activity).getResultCode());
        assertEquals("123456", shadowOf(activity).getResultIntent().getStringExtra(UserInfoEditActivity.EXTRA_CONTENT));

        // With type 2 an empty nickname is refused by its own message, not by the range check.
        intent = UserInfoEditActivity.createIntent(RuntimeEnvironment.getApplication(), 2, "修改昵称", "输入您的昵称", 1, 12);
        activity = Robolectric.buildActivity(com.telletec.app.activity.me.UserInfoEditActivity_.class, intent).setup().get();
        click(activity, R.id.tv_bar_right);
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityListIsInPinyinOrderWithLetterHeaders() {
        CityActivity_ activity = Robolectric.buildActivity(CityActivity_.class).setup().get();
        Screens.settle(500);
        StickyListHeadersListView list = activity.findViewById(R.id.city_slist_city);
        ListView inner = list.getWrappedList();
        // Starting at 'A', each city's pinyin letter must not fall below the one before, so the
        // whole list is in letter order.
        char last = 'A';
        for (int i = 0; i < list.getCount(); i++) {
            City city = (City) list.getItemAtPosition(i);
            char letter = city.getPinyin();
            assertTrue(letter >= last);
            last = letter;
            if (city.getCity().equals("石家庄")) {
                assertEquals('S', letter); // 石 reads shi before dan
            }
        }
        assertEquals("A", ((TextView) list.getAdapter().getHeaderView(0, null, inner)).getText().toString());
        City first = (City) list.getItemAtPosition(0);
        // Clicking the first row returns that same city, by id, with result code 260.
        inner.performItemClick(inner.getChildAt(0), 0, 0);
        assertEquals(260, shadowOf(activity).getResultCode());
        assertEquals(first.getId(), ((City) shadowOf(activity).getResultIntent().getSerializableExtra("city")).getId());
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndSaved() throws Exception {
        Accounts.User account = login(-1);
        UserInfoActivity_ activity = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
        Screens.settle(1000);
        // The avatar row opens a dialog whose gallery button starts a pick intent.
        click(activity, R.id.userinfo_rl_head);
        clickDialog(R.id.btn_pics);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The picked image goes straight on to a crop whose output file lies in the app's photo
        // directory.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertTrue(out.getPath().startsWith(PathUtils.getPhotoDir()));
        File file = new File(out.getPath());
        // The crop's output is written by hand, as there is no crop app here; its five bytes are
        // what the server must store.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Screens.settle(1500);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());

        // Leaving the screen saves the uploaded picture URL to the account; fetching it returns
        // the five bytes, and QQ stays null because only the picture was sent.
        activity.onBackPressed();
        Screens.settle(1000);
        assertTrue(account.picture.startsWith("http://www.coursesite.example/me/upload/"));
        try (java.io.InputStream in = new URL(account.picture).openStream()) {
            assertEquals(5, in.readAllBytes().length);
        }
        assertNull(account.qq);
    }

    /**
     * Reads a TextView's text as a plain String for the equality checks.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
