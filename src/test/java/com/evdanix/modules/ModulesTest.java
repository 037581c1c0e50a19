package com.evdanix.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.evdanix.onlineconfig.R;
import com.evdanix.onlineconfig.update.AppConfig;
import com.evdanix.onlineconfig.update.OnlineConfig;
import com.evdanix.onlineconfig.update.UpdateManager;
import com.telletec.app.Screens;

import org.junit.Test;

import java.io.File;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Test
    public void newerVersionShowsTheDialogWhoseDownloadStoresThePackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.getInstance().checkUpdate(activity);
        Screens.settle(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.online_tv_title)).getText().toString().contains("V1.2.0"));

        dialog.findViewById(R.id.online_tv_download).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && app.peekNextStartedActivity() == null; i++) {
            Screens.settle(100);
        }
        assertEquals(300000, new File(AppConfig.apkPath).length());
        Intent install = app.getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(AppConfig.apkPath)), install.getData());
    }

    @Test
    public void equalVersionShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.2.0";
        UpdateManager.getInstance().checkUpdate(activity);
        Screens.settle(3000);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(UpdateManager.getInstance().hasUpdate(activity));
    }

    @Test
    public void configValuesComeFromTheConfigServer() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", OnlineConfig.getInstance().getConfigValue(context, "npsShareTitle"));
        Screens.settle(3000);
        assertEquals("推荐一个好用的备考题库", OnlineConfig.getInstance().getConfigValue(context, "npsShareTitle"));
        assertEquals("", OnlineConfig.getInstance().getValue(context, "no_such_key"));
    }
}
