/*
 * Caches the current user in a static field, loading it lazily from the database on first read and
 * writing it through on every set. Login, user id and VIP checks are all derived from that cached
 * user. VersionInfo is fetched on each call from the application context.
 */
package com.evdanix.qbankbase.session;

import com.evdanix.common.config.AppConfig;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.bean.VersionInfo;
import com.evdanix.qbankbase.dao.DbManager;
import com.evdanix.qbankbase.helper.AppHolder;

import java.util.List;

public class UserSession {

    private static Users currentUser;

    public static Users getUser() {
        // On a cache miss it reads all rows and keeps the first. An empty table or any exception
        // leaves the cache null, so the next call queries the database again.
        if (currentUser == null) {
            try {
                List<Users> userList = DbManager.getDaoSession(AppHolder.getContext())
                        .getUsersDao()
                        .queryBuilder()
                        .list();
                if (userList != null && userList.size() > 0)
                    currentUser = userList.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentUser;
    }

    public static void setUser(Users user) {
        UserSession.currentUser = user;
        // Deleting all rows before the insert keeps the table at the one row written here, and
        // getUser relies on that when it takes the first row.
        DbManager.getDaoSession().getUsersDao().deleteAll();
        DbManager.getDaoSession().getUsersDao().insert(currentUser);
    }


    public static VersionInfo getVersionInfo() {
        return VersionInfo.getInstance(AppHolder.getContext());
    }

    public static int getUserId() {
        Users users = getUser();
        // With no user this gives 0, and isLogin treats an id of 0 as logged out.
        return users == null ? 0 : users.getId().intValue();
    }

    public static boolean isVip() {
        return getUser() != null && "1".equals(getUser().getVip());
    }

    public static boolean isVipAccessible() {
        // When AppConfig.vipCheckEnabled is false, every caller passes this check, logged in or
        // not.
        if (AppConfig.vipCheckEnabled)
            return isVip();
        else
            return true;
    }

    public static boolean isLogin(){
        return getUserId()!=0;
    }
}
