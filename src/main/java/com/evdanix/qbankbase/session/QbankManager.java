/*
 * Provides static entry points a host app calls to start the question bank and feed it session
 * data. init stores the mode, then runs database, preferences and reset setup in that fixed order.
 * Login and VIP changes go through UserSession, which persists the user, while SKU and subject
 * values are written to and read from the VersionInfo that UserSession supplies. Two post methods
 * broadcast EventMsg codes on the default EventBus so subscribers can refresh.
 */
package com.evdanix.qbankbase.session;

import android.content.Context;

import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.dao.DbManager;
import com.evdanix.qbankbase.helper.AppReset;
import com.evdanix.qbankbase.helper.SpManager;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

public class QbankManager {

    public static void init(Context context, int qbankType) {
        // Stored first, so QbankConfig.qbankType already holds the caller's value during the
        // remaining init steps.
        QbankConfig.qbankType = qbankType;
        DbManager.init(context);
        SpManager.getInstance(context).init();
        AppReset.reset();
    }

    public static void onUserLogin(Users users) {
        UserSession.setUser(users);
        // Logged only after setUser has cached the user and written it to the database.
        Log.e("QBankLog","userLogin: userId: "+users.getId());
    }

    public static void setVip(boolean isVip) {
        Users users = UserSession.getUser();
        // With no user cached or stored, this does nothing. Otherwise the flag is stored as the
        // string "1" or "0", the value UserSession.isVip compares against, and setUser writes the
        // change back to the database.
        if (users != null) {
            if (isVip) {
                users.setVip("1");
                UserSession.setUser(users);
            } else {
                users.setVip("0");
                UserSession.setUser(users);
            }
        }
    }

    public static void setSkuId(int skuId) {
        // Writes into the VersionInfo that UserSession hands out; getSkuId reads the same field
        // through the same path.
        UserSession.getVersionInfo().setSkuCode(skuId);
        Log.e("QBankLog", "skuId:"+String.valueOf(skuId));
    }

    public static int getSkuId() {
        return UserSession.getVersionInfo().getSkuCode();
    }

    public static void setSkuName(String skuName) {
        UserSession.getVersionInfo().setSkuName(skuName);
        Log.e("QBankLog", "skuName:"+skuName);
    }

    public static void setSubjectId(int subjectId) {
        UserSession.getVersionInfo().setSubjectCode(subjectId);
        Log.e("QBankLog", "subjectId:"+String.valueOf(subjectId));
    }

    public static void setSubjectName(String subjectName) {
        UserSession.getVersionInfo().setSubjectName(subjectName);
        Log.e("QBankLog", "subjectName:"+subjectName);
    }

    public static int getSubjectId() {
        return UserSession.getVersionInfo().getSubjectCode();
    }


    public static String getSubjectName() {
        return UserSession.getVersionInfo().getSubjectName();
    }

    //刷新题库主页
    public static void postHomeRefresh(){
        EventMsg<Void> eventMsg = new EventMsg<>();
        // The payload type is Void and carries no data, so subscribers can tell this event from
        // the subject-change one only by eventCode.
        eventMsg.eventCode = EventMsg.HOME_REFRESH_MSG_CODE;
        // EventBus delivers the message to every subscriber registered for EventMsg, so each
        // subscriber must check eventCode itself.
        EventBus.getDefault().post(eventMsg);
    }

    public static void postSubjectChange(){
        EventMsg<Void> eventMsg = new EventMsg<>();
        eventMsg.eventCode =EventMsg.SUBJECT_CHANGE_MSG_CODE;
        EventBus.getDefault().post(eventMsg);
    }
}
