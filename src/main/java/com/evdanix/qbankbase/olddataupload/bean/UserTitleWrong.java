/*
 * A wrong-answered title of the old database: the paper and title ids under a nullable Long key,
 * with plain getters and setters and no logic.
 */
package com.evdanix.qbankbase.olddataupload.bean;

/** A row of the user_title_wrong table (greenDAO entity; its DAO is dao.UserTitleWrongDao). */
public class UserTitleWrong {
    private Long id;
    private long paper_id;
    private long title_id;

    public UserTitleWrong() {
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(long paper_id) {
        this.paper_id = paper_id;
    }

    public long getTitle_id() {
        return title_id;
    }

    public void setTitle_id(long title_id) {
        this.title_id = title_id;
    }
}
