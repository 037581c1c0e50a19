/*
 * A paper row of the old database: the paper id, begin and end times held as long numbers, and the
 * score kept as a String, under a nullable Long key. It has accessors only, so any conversion of
 * score or times is done by callers.
 */
package com.evdanix.qbankbase.olddataupload.bean;

/** A row of the Userpaper table (greenDAO entity; its DAO is dao.UserpaperDao). */
public class Userpaper {
    private Long id;
    private long paper_id;
    private long begin_time;
    private long end_time;
    private String score;

    public Userpaper() {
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

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
