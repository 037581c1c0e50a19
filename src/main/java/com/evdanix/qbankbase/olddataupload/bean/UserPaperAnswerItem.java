/*
 * A stored content row of the old database, tied to a paper id and an answer id, with a nullable
 * Long key and only getters and setters. setId boxes its long, so the setter cannot clear the key.
 */
package com.evdanix.qbankbase.olddataupload.bean;

/** A row of the user_paper_answer_item table (greenDAO entity; its DAO is dao.UserPaperAnswerItemDao). */
public class UserPaperAnswerItem {
    private Long id;
    private long paperId;
    private long answer_id;
    private String content;

    public UserPaperAnswerItem() {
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

    public long getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(long answer_id) {
        this.answer_id = answer_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
