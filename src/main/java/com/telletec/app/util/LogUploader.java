/*
 * Sends the app's log folders through LogUploadManager, tagged with the user's nickname when
 * logged in or the device ID otherwise.
 */
package com.telletec.app.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.evdanix.logupload.LogUploadManager;

import java.util.ArrayList;

public class LogUploader {
    /**
     * 上传日志
     */
    public static void uploadLogs(Context context) {
        ArrayList<String> userData = new ArrayList<>();
        userData.add("videodata");
        ArrayList<String> logData = new ArrayList<>();
        // Both folders sit under external storage at Android/data/<package>/, in lelog and in
        // files/video/videolog.
        logData.add(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/lelog/");
        logData.add(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/video/videolog/");
        if (UserManager.isLogin()) {
            LogUploadManager.getInstance().upload(userData, new StringBuffer(""), UserManager.getUser().getNickName(), logData, ".*native.*");
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a login the folder list is null, so only the user-data list, the ID and the
            // pattern are passed; getDeviceId requires the READ_PHONE_STATE permission.
            LogUploadManager.getInstance().upload(userData, new StringBuffer(""), tm.getDeviceId(), null, ".*native.*");
        }
    }
}
