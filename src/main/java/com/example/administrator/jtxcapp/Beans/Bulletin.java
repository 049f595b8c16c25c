/*
 * Holds one notice as plain get and set pairs whose field names follow the server's keys. Because
 * it is Serializable, a notice can be passed between screens as an Intent or Bundle extra.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;

/**
 * A notice (fastjson bean); notice_con is the image path without the scheme.
 */
public class Bulletin implements Serializable {

    /**
     * Every field is a String and stays null until a setter or the mapper fills it.
     */
    private String notice_id;
    private String notice_title;
    /**
     * The date is shown exactly as it arrives; nothing here parses or formats it.
     */
    private String notice_date;
    private String notice_con;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public String getNotice_date() {
        return notice_date;
    }

    public void setNotice_date(String notice_date) {
        this.notice_date = notice_date;
    }

    public String getNotice_con() {
        return notice_con;
    }

    public void setNotice_con(String notice_con) {
        this.notice_con = notice_con;
    }
}
