/*
 * Tracks which days of the current week have a check-in, Monday as 0 through Sunday as 6, in the
 * file_user preferences. loadWeek resets the days when the stored week's Monday is not this
 * week's, marks today, keeps earlier days from storage, clears later ones, then saves and returns
 * the array. thisMonday supplies the Monday date that ties stored days to a week.
 */
package com.telletec.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

public class WeekStatusUtils {
    /**
     * 保存本周的课程打卡情况
     */
    public static void saveWeek(Context context, boolean[] weeks) {
        // Days are stored under keys "0" to "6" in file_user, which also holds UserManager's
        // "user" and "USER_COURSEID" keys, so those names must not clash. "week_monday" holds this
        // week's Monday, the week the days belong to.
        SharedPreferences.Editor editor = context.getSharedPreferences("file_user",
                Context.MODE_PRIVATE).edit();
        // Keys follow the array length, so only a seven-element array fills "0" to "6".
        for (int i = 0; i < weeks.length; i++) {
            editor.putBoolean(i + "", weeks[i]);
        }
        editor.putString("week_monday", thisMonday());
        editor.commit();
    }

    /**
     * 根据本周打卡情况由 SharedPreferences 提取 周一 至 周日 的打卡状态; 周一 为第 0 个， 周日为 第 6 个
     */
    public static boolean[] loadWeek(Context context) {
        //记录本周打卡情况
        boolean[] weeks = new boolean[7];
        SharedPreferences sp = context.getSharedPreferences("file_user", Context.MODE_PRIVATE);
        // Days stored in an earlier week are cleared first, whichever day this week opens on.
        if (!thisMonday().equals(sp.getString("week_monday", ""))) {
            saveWeek(context, new boolean[7]);
        }
        /**
         * 提取状态
         */
        int week = DateUtils.getWeekdayIndex(new Date());
        // Sunday is the week's last day, so slots 0 to 5 all come from storage.
        if (week == 0) {                              //如果是周日
            for (int i = 0; i < weeks.length; i++) {
                if (i == weeks.length - 1) { //打卡
                    weeks[i] = true;
                } else {
                    weeks[i] = sp.getBoolean(i + "", false);
                }
            }
        } else if (week == 1) {                       //如果是周一
            // Monday starts the week, so nothing is read from storage.
            for (int i = 0; i < weeks.length; i++) {
                if (i == 0) {                         //打卡
                    weeks[i] = true;
                } else {
                    weeks[i] = false;
                }
            }
        } else if (week == 2) {                       //如果是周二
            for (int i = 0; i < weeks.length; i++) {
                if (i == 1) {                         //打卡
                    weeks[i] = true;
                } else if (i < 1) {
                    weeks[i] = sp.getBoolean(i + "", false);
                } else {
                    weeks[i] = false;
                }
            }
        } else if (week == 3) {                       //如果是周三
            for (int i = 0; i < weeks.length; i++) {
                if (i == 2) {                         //打卡
                    weeks[i] = true;
                } else if (i < 2) {
                    weeks[i] = sp.getBoolean(i + "", false);
                } else {
                    weeks[i] = false;
                }
            }
        } else if (week == 4) {                       //如果是周四
            for (int i = 0; i < weeks.length; i++) {
                if (i == 3) {                         //打卡
                    weeks[i] = true;
                } else if (i < 3) {
                    weeks[i] = sp.getBoolean(i + "", false);
                } else {
                    weeks[i] = false;
                }
            }
        } else if (week == 5) {                       //如果是周五
            for (int i = 0; i < weeks.length; i++) {
                if (i == 4) {                         //打卡
                    weeks[i] = true;
                } else if (i < 4) {
                    weeks[i] = sp.getBoolean(i + "", false);
                } else {
                    weeks[i] = false;
                }
            }
        } else if (week == 6) {                       //如果是周六
            for (int i = 0; i < weeks.length; i++) {
                if (i == 5) {                         //打卡
                    weeks[i] = true;
                } else if (i < 5) {
                    weeks[i] = sp.getBoolean(i + "", false);
                } else {
                    weeks[i] = false;
                }
            }
        }
        //存储
        saveWeek(context, weeks);
        return weeks;
    }

    private static String thisMonday() {
        Calendar cal = Calendar.getInstance();
        // (index + 6) % 7 is the number of days back to Monday: Sunday 0 gives 6, Monday 1 gives
        // 0, Saturday 6 gives 5.
        cal.add(Calendar.DAY_OF_MONTH, -((DateUtils.getWeekdayIndex(cal.getTime()) + 6) % 7));
        // A yyyy-MM-dd text, compared as a string with the stored week_monday.
        return DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
    }

}
