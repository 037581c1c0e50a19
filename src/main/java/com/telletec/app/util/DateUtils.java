/*
 * Formats dates with a pattern and gives a day-of-week index.
 */
package com.telletec.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String time = null;
        try {
            // A formatting exception is swallowed and null is returned.
            time = sdf.format(date);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 获取星期
     */
    public static int getWeekdayIndex(Date date) {
        int[] weeks = {0, 1, 2, 3, 4, 5, 6};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers Sunday 1 to Saturday 7, so the result runs from 0 for Sunday to 6 for
        // Saturday.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }
        return weeks[week_index];
    }
}
