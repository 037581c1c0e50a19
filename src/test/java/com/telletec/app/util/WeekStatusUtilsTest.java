package com.telletec.app.util;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The me tab's check-in strip: today is checked, earlier days come from storage, later ones are clear. */
@RunWith(RobolectricTestRunner.class)
public class WeekStatusUtilsTest {

    @Test
    public void todayIsCheckedEarlierDaysAreKeptLaterOnesCleared() {
        Context context = RuntimeEnvironment.getApplication();
        boolean[] all = {true, true, true, true, true, true, true};
        WeekStatusUtils.saveWeek(context, all);

        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday = 0
        boolean[] expected = new boolean[7];
        for (int i = 0; i <= today; i++) {
            expected[i] = today != 0 || i == 0; // a Monday starts a new week
        }
        assertArrayEquals(expected, WeekStatusUtils.loadWeek(context));

        // the same days, saved in an earlier week: only today is checked
        WeekStatusUtils.saveWeek(context, all);
        context.getSharedPreferences("file_user", Context.MODE_PRIVATE).edit().putString("week_monday", "2018-01-01").commit();
        expected = new boolean[7];
        expected[today] = true;
        assertArrayEquals(expected, WeekStatusUtils.loadWeek(context));
    }
}
