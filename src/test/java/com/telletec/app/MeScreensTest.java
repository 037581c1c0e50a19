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

import com.telletec.app.activity.me.CityActivity_;
import com.telletec.app.activity.me.UserInfoEditActivity;
import com.telletec.app.bean.City;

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

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle(300);
    }

    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Screens.settle(1000);
    }

    @Test
    public void editorChecksItsLimits() {
        Intent intent = UserInfoEditActivity.createIntent(RuntimeEnvironment.getApplication(), 8, "修改QQ号", "输入您的QQ", 5, 12);
        Activity activity = Robolectric.buildActivity(com.telletec.app.activity.me.UserInfoEditActivity_.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.useredit_et_editetxt);
        edit.setText("1234");
        click(activity, R.id.tv_bar_right);
        assertEquals("请输入5~12位QQ号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        edit.setText(" 123456 ");
        click(activity, R.id.tv_bar_right);
        assertEquals(259, shadowOf(activity).getResultCode());
        assertEquals("123456", shadowOf(activity).getResultIntent().getStringExtra(UserInfoEditActivity.EXTRA_CONTENT));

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
        char last = 'A';
        for (int i = 0; i < list.getCount(); i++) {
            char letter = ((City) list.getItemAtPosition(i)).getPinyin();
            assertTrue(letter >= last);
            last = letter;
        }
        assertEquals("A", ((TextView) list.getAdapter().getHeaderView(0, null, inner)).getText().toString());
        City first = (City) list.getItemAtPosition(0);
        inner.performItemClick(inner.getChildAt(0), 0, 0);
        assertEquals(260, shadowOf(activity).getResultCode());
        assertEquals(first.getId(), ((City) shadowOf(activity).getResultIntent().getSerializableExtra("city")).getId());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
