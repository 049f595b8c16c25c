/*
 * Holds one question with its answer, the vote counts and this user's vote state, all as strings.
 * Unlike the other beans it is not Serializable, so it cannot be put into an Intent as a
 * Serializable extra.
 */
package com.example.administrator.jtxcapp.Beans;

/**
 * One common question; zan and cai are the like and dislike counts, status "1" liked, "2"
 * disliked, "3" not voted yet by this user.
 */
public class CommPro {

    private String id;
    private String question;
    private String answer;
    /**
     * zan and cai are strings, so changing a count after a vote means parsing and formatting it
     * again: "12" becomes 13 and then "13".
     */
    private String zan;
    private String cai;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getCai() {
        return cai;
    }

    public void setCai(String cai) {
        this.cai = cai;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
