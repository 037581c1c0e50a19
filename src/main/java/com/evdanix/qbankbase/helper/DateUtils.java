/*
 * Calendar helpers in the default time zone: month and year of a millisecond time, and whole days
 * between two dates counted from local midnights.
 */
package com.evdanix.qbankbase.helper;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /** Month 1..12 of the time. */
    public static int getMonth(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(Calendar.MONTH) + 1;
    }

    public static int getYear(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(Calendar.YEAR);
    }

    /** Whole calendar days from the day of from to the day of to. */
    public static int getDaysBetween(Date from, Date to) {
        // Both ends go to local midnight before subtracting, so time of day is ignored: 23:00 one
        // day to 01:00 the next gives 1.
        return (int) ((startOfDay(to) - startOfDay(from)) / 86400000L);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The DST offset is added so that midnights on both sides of a summer-time change stay an
        // exact multiple of 86400000 apart. Without it, ten days spanning the change measure
        // 863640000 ms, and integer division gives 9.
        return c.getTimeInMillis() + c.get(Calendar.DST_OFFSET);
    }
}
