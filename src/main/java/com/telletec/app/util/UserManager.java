/*
 * Keeps the signed-in user in a static field backed by Gson JSON under the "user" key of the
 * "file_user" preferences, and treats a nonzero user id as signed in. login and logout push the
 * new id, or 0, to NpsManager, UploadServiceManager, AppTypeHelper and QbankManager and reset the
 * welcome banner's VIP flag. It also maps profile labels to request codes and back, and keeps
 * course ids under "USER_COURSEID".
 */
package com.telletec.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evdanix.nps_sdk.manager.NpsManager;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.session.QbankManager;
import com.evdanix.video.utils.AppTypeHelper;
import com.evdanix.video.utils.UploadServiceManager;
import com.example.welcome_banner.WelcomeBannerUtil;
import com.google.gson.Gson;
import com.telletec.app.HFApp;
import com.telletec.app.R;
import com.telletec.app.bean.CoursesVo;
import com.telletec.app.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户类管理器
 */
public class UserManager {
    /**
     * Last JSON string read by loadUser or written by saveUser.
     */
    public static String userJson = "";

    /**
     * Null until first set or read; getUser fills it lazily.
     */
    public static User currentUser;

    public static void setCurrentUser(User user) {
        currentUser = user;
        saveUser(currentUser);
    }

    public static User getUser() {
        // Falls back to the stored JSON, then to a new empty User, so getUser never returns null;
        // that empty User is not saved.
        if (currentUser == null) {
            currentUser = loadUser();
        }
        if (currentUser == null) {
            currentUser = new User();
        }
        return currentUser;
    }

    public static User loadUser() {
        // Needs HFApp.myApp to be set; the empty default means no stored user.
        userJson = (String) SpUtils.get(HFApp.myApp, "file_user", "user", "");
        User user = null;
        if (!TextUtils.isEmpty(userJson)) {
            try {
                Gson gson = new Gson();
                // A parse error is swallowed and null is returned, which getUser turns into an
                // empty User.
                user = gson.fromJson(userJson, User.class);
            } catch (Exception e) {
            }
        }
        return user;
    }

    public static void saveUser(User user) {
        Gson gson = new Gson();
        userJson = gson.toJson(user);
        // Written with commit, so the JSON is on disk when this returns.
        SpUtils.putAndCommit(HFApp.myApp, "file_user", "user", userJson);
    }

    public static void login(User user) {
        // Must run first: every getUserId call below reads the user set here.
        setCurrentUser(user);
        //更新NPS的用户
        NpsManager.getInstance().updateUser(HFApp.myApp, UserManager.getUserId());
        //保存用户状态（是否VIP）缓存
        WelcomeBannerUtil.saveVipShow(HFApp.myApp, false);
        //视频上传模块
        UploadServiceManager.getInstance(HFApp.myApp).updateUserId(UserManager.getUserId());
        // getCourseIds returns null when no course ids were saved, and that null is passed on.
        UploadServiceManager.getInstance(HFApp.myApp).updateCourseIds(UserManager.getUserId(), UserManager.getCourseIds(HFApp.myApp));
        //设置视频用户id
        AppTypeHelper.getInstance().setUserInfo(HFApp.myApp, UserManager.getUserId(), true, false);

        Users mUsers = new Users();
        // The question bank takes the id straight from the argument rather than from getUser.
        mUsers.setId(user.getUserId());
        QbankManager.onUserLogin(mUsers);
        QbankManager.setVip(true);
    }

    public static void logout(Context context) {
        // clearUser resets the cached user, so later getUserId calls return 0; it also sends an
        // empty Users to QbankManager before the id-0 Users below.
        UserManager.clearUser();//清除用户信息
        NpsManager.getInstance().updateUser(HFApp.myApp, 0);//nps清除用户id
        //更新video的用户id信息
        AppTypeHelper.getInstance().setUserInfo(context, 0, false, true);
        //保存用户状态（是否VIP）缓存
        WelcomeBannerUtil.saveVipShow(HFApp.myApp, false);

        //QBank
        Users users = new Users();
        users.setId(0);
        QbankManager.onUserLogin(users);
        // setVip(true) is sent on logout as it is on login.
        QbankManager.setVip(true);
    }

    public static void clearUser() {
        currentUser = new User();
        // Only the "user" key is removed; course ids under "USER_COURSEID" stay in file_user.
        SpUtils.remove(HFApp.myApp, "file_user", "user");
        QbankManager.onUserLogin(new Users());
    }

    public static boolean isLogin() {
        // getUser may load or create the user as a side effect of this check.
        return UserManager.getUser().getUserId() != 0;
    }

    public static int getUserId() {
        return UserManager.getUser().getUserId();
    }

    public static String getNickName() {
        return UserManager.getUser().getNickName();
    }

    /**
     * Same value as getUserId.
     */
    public static int getCurrentUserId() {
        return getUserId();
    }

    /**
     * 请求接口时性别的code
     */
    public static String sexToCode(Context context, String sex) {
        // Compares against localized labels, so only the exact text of the current locale matches:
        // the man label gives "0", the woman label "1", anything else or null gives "".
        String sexStr = "";
        if (context.getString(R.string.sex_man).equals(sex)) {
            sexStr = "0";
        } else if (context.getString(R.string.sex_woman).equals(sex)) {
            sexStr = "1";
        }
        return sexStr;
    }

    /**
     * 请求接口时学历的code
     */
    public static String educationToCode(Context context, String education) {
        String educationStr = "";
        if (context.getString(R.string.education_0).equals(education)) {
            // Education codes run from 1 to 4, while sex and experience codes start at 0.
            educationStr = "1";
        } else if (context.getString(R.string.education_1).equals(education)) {
            educationStr = "2";
        } else if (context.getString(R.string.education_2).equals(education)) {
            educationStr = "3";
        } else if (context.getString(R.string.education_3).equals(education)) {
            educationStr = "4";
        }
        return educationStr;
    }

    /**
     * 请求接口时工作年限的code
     */
    public static String experienceToCode(Context context, String experience) {
        String experienceStr = "";
        if (context.getString(R.string.experienc_0).equals(experience)) {
            experienceStr = "0";
        } else if (context.getString(R.string.experienc_1).equals(experience)) {
            experienceStr = "1";
        } else if (context.getString(R.string.experienc_2).equals(experience)) {
            experienceStr = "2";
        } else if (context.getString(R.string.experienc_3).equals(experience)) {
            experienceStr = "3";
        }
        return experienceStr;
    }

    /**
     * 从接口解析出的性别code
     */
    public static String codeToSex(Context context, String sexCode) {
        // Codes other than "0" and "1", including null, give the no_setting label, so the "" from
        // sexToCode maps back to that label.
        return "0".equals(sexCode) ? context.getString(R.string.sex_man) : "1".equals(sexCode) ? context.getString(R.string.sex_woman) : context.getString(R.string.no_setting);
    }

    /**
     * 从接口解析出的学历code
     */
    public static String codeToEducation(Context context, String educationCode) {
        return "1".equals(educationCode) ? context.getString(R.string.education_0) : "2".equals(educationCode) ? context.getString(R.string.education_1) : "3".equals(educationCode) ? context.getString(R.string.education_2) : "4".equals(educationCode) ? context.getString(R.string.education_3) : context.getString(R.string.no_setting);
    }

    /**
     * 从接口解析出的工作年限code
     */
    public static String codeToExperience(Context context, String experienceCode) {
        return "0".equals(experienceCode) ? context.getString(R.string.experienc_0) : "1".equals(experienceCode) ? context.getString(R.string.experienc_1) : "2".equals(experienceCode) ? context.getString(R.string.experienc_2) : "3".equals(experienceCode) ? context.getString(R.string.experienc_3) : context.getString(R.string.no_setting);
    }

    /**
     * 保存课程id
     */
    public static void saveCourseIds(Context context, ArrayList<CoursesVo> courses) {
        // Merges new course marks into the stored map, each keyed by its number as text, so saving
        // 3 and 5 over a stored {"3":3} gives {"3":3,"5":5}.
        String userCourseIds = (String) SpUtils.get(context, "file_user", "USER_COURSEID", "");
        JSONObject object;
        if (TextUtils.isEmpty(userCourseIds)) {
            Map<String, Integer> courseMap = new HashMap<>();
            for (CoursesVo course : courses) {
                courseMap.put("" + course.getVersionMark(), course.getVersionMark());
            }
            object = new JSONObject(courseMap);
        } else {
            // fastjson parses an object string into its JSONObject, which is a Map, so the stored
            // map can be extended in place.
            Map<String, Integer> courseMap = (Map<String, Integer>) JSON.parse(userCourseIds);
            for (CoursesVo course : courses) {
                courseMap.put("" + course.getVersionMark(), course.getVersionMark());
            }
            object = new JSONObject(courseMap);
        }
        // Written with apply, not commit.
        SpUtils.put(context, "file_user", "USER_COURSEID", object.toString());
    }

    /**
     * 返回该用户下的课程id
     */
    public static Map<String, Integer> getCourseIds(Context context) {
        String userCourseIds = (String) SpUtils.get(context, "file_user", "USER_COURSEID", "");
        LogUtils.debug("synchro_video", userCourseIds);
        if (TextUtils.isEmpty(userCourseIds)) {
            // Returns null, not an empty map, when nothing has been saved.
            return null;
        } else {
            return (Map<String, Integer>) JSON.parse(userCourseIds);
        }
    }
}
