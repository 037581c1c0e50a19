package com.evdanix.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evdanix.onlineconfig.R;
import com.evdanix.onlineconfig.update.OnlineConfig;
import com.evdanix.onlineconfig.update.UpdateManager;
import com.telletec.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Test
    public void newerServerVersionShowsTheUpdateDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.getInstance().checkUpdate(activity);
        Screens.settle(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.findViewById(R.id.online_tv_title)).getText().toString().contains("V1.2.0"));
    }

    @Test
    public void configValuesComeFromTheConfigServer() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", OnlineConfig.getInstance().getConfigValue(context, "npsShareTitle"));
        Screens.settle(3000);
        assertEquals("推荐一个好用的备考题库", OnlineConfig.getInstance().getConfigValue(context, "npsShareTitle"));
    }
}
