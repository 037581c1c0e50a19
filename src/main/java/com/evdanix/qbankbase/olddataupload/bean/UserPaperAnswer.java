/*
 * Holds one saved answer row of the old database as greenDAO maps it: a nullable Long key, the
 * paper and title ids, the answer text and an int state. setId takes a primitive long, so this
 * class cannot set the key back to null.
 */
package com.evdanix.qbankbase.olddataupload.bean;

/** A row of the user_paper_answer table (greenDAO entity; its DAO is dao.UserPaperAnswerDao). */
public class UserPaperAnswer {
    private Long id;
    private long paperId;
    private long title_id;
    private String answer;
    private int state;

    public UserPaperAnswer() {
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public long getTitle_id() {
        return title_id;
    }

    public void setTitle_id(long title_id) {
        this.title_id = title_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
