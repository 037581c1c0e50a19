/*
 * A collected title of the old database: its title id, and join_time kept as text rather than as a
 * number. Plain getters and setters over a nullable Long key.
 */
package com.evdanix.qbankbase.olddataupload.bean;

/** A row of the user_title_collect table (greenDAO entity; its DAO is dao.UserTitleCollectDao). */
public class UserTitleCollect {
    private Long id;
    private long title_id;
    private String join_time;

    public UserTitleCollect() {
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTitle_id() {
        return title_id;
    }

    public void setTitle_id(long title_id) {
        this.title_id = title_id;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }
}
