package com.evdanix.nps_sdk.bean;

import com.c.a.b.a.b_2;
import com.c.a.b.a.e;
import com.c.a.b.a.h;

/**
 * One row per user and version code whose score the server accepted.
 */
@h(a = "UserSave")
public class UserSave {
    @b_2(a = "id")
    @e
    private int id;
    @b_2(a = "userId")
    private int userId;
    @b_2(a = "version")
    private int version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
