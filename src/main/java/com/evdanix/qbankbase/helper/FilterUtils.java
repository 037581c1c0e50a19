package com.evdanix.qbankbase.helper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.QbankListFilterVo;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the question-bank screens: cached subjects, refresh times, theme, login and texts. */
public class FilterUtils {
    private static final String SP = "qbank-setting";
    /** The app's login screen and the consultation page the VIP dialog opens. */
    static final String LOGIN_ACTIVITY = "com.telletec.app.activity.login.LoginActivity_";
    static final String CONSULT_URL = "http://www.coursesite.example/consult";

    public static void saveSubjects(List<Subject> subjects, Context context) {
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit()
                .putString("qbank_subjects", new Gson().toJson(subjects)).apply();
    }

    public static List<Subject> getSubjects(Context context) {
        String json = context.getSharedPreferences(SP, Context.MODE_PRIVATE).getString("qbank_subjects", null);
        List<Subject> subjects = json == null ? null : new Gson().<List<Subject>>fromJson(json, new TypeToken<List<Subject>>() {
        }.getType());
        return subjects == null ? new ArrayList<Subject>() : subjects;
    }

    public static void saveTime(Context context, String key, long time) {
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putLong("time_" + key, time).apply();
    }

    public static long getTime(Context context, String key) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE).getLong("time_" + key, 0L);
    }

    /** Sets the night bit of the resources' configuration to the stored theme mode. */
    public static void applyTheme(Resources resources) {
        Configuration config = new Configuration(resources.getConfiguration());
        int night = SpManager.getInstance(AppHolder.getContext()).getThemeMode() == 0
                ? Configuration.UI_MODE_NIGHT_NO : Configuration.UI_MODE_NIGHT_YES;
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void openConsult(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CONSULT_URL)));
    }

    public static void openLogin(Context context) {
        context.startActivity(new Intent().setClassName(context, LOGIN_ACTIVITY));
    }

    /** Ends the page view of an analytics page. */
    public static void trackPage(Context context, String page, long duration) {
        MobclickAgent.onPageEnd(page);
    }

    /** A title text as shown: no-break spaces as spaces, no edge white space. */
    public static String filter(String text) {
        return text == null ? "" : text.replace("&nbsp;", " ").trim();
    }

    /** The answers the user gave, without empty ones. */
    public static List<Title.Answer> filterAnswers(List<Title.Answer> answers) {
        List<Title.Answer> result = new ArrayList<>();
        if (answers != null) {
            for (Title.Answer answer : answers) {
                if (answer != null && !TextUtils.isEmpty(answer.getAnswer())) {
                    result.add(answer);
                }
            }
        }
        return result;
    }

    /** The result of a placement paper, as JSON for the app that shows it. */
    public static String buildPlacementResult(Context context, Paper<TitleGroup> paper) {
        return new Gson().toJson(paper);
    }

    /** The name of a paper type. */
    public static String getItemType(int type) {
        switch (type) {
            case 1:
                return "章节练习";
            case 2:
                return "历年真题";
            case 3:
                return "内部押题";
            case 5:
            case 12:
                return "专项练习";
            case 8:
                return "模考大赛";
            case 9:
                return "考点练习";
            case 10:
                return "刷一刷";
            case -3:
                return "家庭作业";
            default:
                return "其他";
        }
    }

    /** Importance as stars, e.g. 3 gives "★★★". */
    public static CharSequence formatImportance(Integer importance) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; importance != null && i < importance; i++) {
            sb.append('★');
        }
        return sb;
    }

    /** Fills the layout with count stars. */
    public static void showStars(int count, LinearLayout layout, Context context) {
        layout.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            layout.addView(star);
        }
    }

    /** The type filter of the wrong and collect lists. */
    public static List<QbankListFilterVo.FilterItem> getFilterItems(Context context) {
        return QbankUtils.getListFilter(context);
    }

    public static List<QbankListFilterVo.FilterItem> getFilterList(Context context) {
        return QbankUtils.getListFilter(context);
    }
}
