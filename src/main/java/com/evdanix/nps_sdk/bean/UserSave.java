/*
 * Plain xUtils table bean. Each field is mapped by @Column to a column of the same name, and id is
 * the @Id key. The getters and setters only read and write the fields, so any lookup by user and
 * version is done in the caller's queries.
 */
package com.evdanix.nps_sdk.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One row per user and version code whose score the server accepted.
 */
@Table(name = "UserSave")
public class UserSave {
    @Column(column = "id")
    @Id
    private int id;
    @Column(column = "userId")
    private int userId;
    @Column(column = "version")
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
