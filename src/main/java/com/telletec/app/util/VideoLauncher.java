/*
 * Starts the external video player for one course. It fills a UserVideoInfo with the current user
 * id, the course's version mark as the course id and fixed flag values, then hands it to the
 * AppTypeHelper singleton.
 */
package com.telletec.app.util;

import android.app.Activity;

import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.AppTypeHelper;
import com.telletec.app.bean.CoursesVo;

public class VideoLauncher {

    public static void launch(Activity mActivity, CoursesVo itemData) {
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setUserId(UserManager.getUserId());
        userVideoInfo.setCourseId(itemData.getVersionMark());
        userVideoInfo.setDicCodeId(-1);
        userVideoInfo.setSkuId(1);
        // The action is "video" followed by the package name, for example "videocom.telletec.app"
        // for a package named com.telletec.app.
        userVideoInfo.setBroadCastAction("video" + mActivity.getPackageName());
        userVideoInfo.setVipUser(true);
        userVideoInfo.setDeleteXiaoNeng(false);
        userVideoInfo.setDeleteBaoban(false);
        userVideoInfo.setLoginOfDownload(true);
        userVideoInfo.setIsAllowDownload(true);
        userVideoInfo.setShowChapterName(true);
        userVideoInfo.setDeleteShare(false);
        userVideoInfo.setIsToListActivity(1);
        AppTypeHelper.getInstance().startVideo(mActivity,userVideoInfo,0);
    }
}
