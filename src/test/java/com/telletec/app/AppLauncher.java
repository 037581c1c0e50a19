package com.telletec.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: Robolectric creates the app and the manifest's launcher activity,
 * then each screen that opens is followed, saved under target/screens/ and named on the console.
 * A new install reaches the login gate; there the launcher logs in through the app as a stored
 * account of the stub server (13800000001 / abc123), and the next start opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private int screen;

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Intent start = new Intent(main).setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        System.out.println("first start (new install)");
        Activity gate = follow(start);
        gate.findViewById(R.id.tv_old).performClick();
        Activity login = follow(shadowOf(gate).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
        login.findViewById(R.id.tv_login).performClick();
        Screens.settle(3000);
        follow(next(login));

        System.out.println("next start (logged in)");
        follow(new Intent(start));
    }

    /** Starts the screen of the intent and each one it opens in turn; returns the last. */
    private Activity follow(Intent next) throws Exception {
        Activity activity = null;
        for (int i = 0; next != null && i < 6; i++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            Screens.settle(3000);
            String name = ++screen + "-" + type.getSimpleName();
            System.out.println("screen " + name + " -> " + Screens.screenshot(activity, name));
            next = next(activity);
            for (int wait = 0; next == null && !activity.isFinishing() && wait < 5; wait++) {
                Screens.settle(1000);
                next = next(activity);
            }
        }
        return activity;
    }

    private static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
