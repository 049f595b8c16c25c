/*
 * Data holder for one record: three ser_ values, order and user ids, six image slots and several
 * text fields, all strings and null until set. Unlike Odres and OderList, it does not implement
 * Serializable, so it cannot be passed where a Serializable is required.
 */
package com.example.administrator.jtxcapp.Beans;

public class PingLunData {
    /**
     * The three ser_ values are strings, so any averaging needs parsing; nothing here limits their
     * range.
     */
    private String ser_spd;
    private String ser_att;
    private String ser_qua;
    /**
     * or_id, con_id and uid are separate ids; no accessor links them.
     */
    private String or_id;
    private String con_id;
    /**
     * Six fixed image slots, each read and written on its own; a null slot means no value was set.
     */
    private String ord_img_one;
    private String ord_img_two;
    private String ord_img_three;
    private String ord_img_four;
    private String ord_img_five;
    private String ord_img_six;
    /**
     * con_show and show_name are independent strings; setting one leaves the other unchanged.
     */
    private String con_show;
    private String show_name;
    /**
     * Holds free text, returned exactly as stored.
     */
    private String content;
    /**
     * Text date; no format is enforced.
     */
    private String con_date;
    private String uid;

    public String getCon_id() {
        return con_id;
    }

    public void setCon_id(String con_id) {
        this.con_id = con_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOr_id() {
        return or_id;
    }

    public void setOr_id(String or_id) {
        this.or_id = or_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCon_show() {
        return con_show;
    }

    public void setCon_show(String con_show) {
        this.con_show = con_show;
    }

    public String getSer_spd() {
        return ser_spd;
    }

    public void setSer_spd(String ser_spd) {
        this.ser_spd = ser_spd;
    }

    public String getSer_qua() {
        return ser_qua;
    }

    public void setSer_qua(String ser_qua) {
        this.ser_qua = ser_qua;
    }

    public String getSer_att() {
        return ser_att;
    }

    public void setSer_att(String ser_att) {
        this.ser_att = ser_att;
    }

    public String getOrd_img_one() {
        return ord_img_one;
    }

    public void setOrd_img_one(String ord_img_one) {
        this.ord_img_one = ord_img_one;
    }

    public String getOrd_img_two() {
        return ord_img_two;
    }

    public void setOrd_img_two(String ord_img_two) {
        this.ord_img_two = ord_img_two;
    }

    public String getOrd_img_three() {
        return ord_img_three;
    }

    public void setOrd_img_three(String ord_img_three) {
        this.ord_img_three = ord_img_three;
    }

    public String getOrd_img_four() {
        return ord_img_four;
    }

    public void setOrd_img_four(String ord_img_four) {
        this.ord_img_four = ord_img_four;
    }

    public String getOrd_img_five() {
        return ord_img_five;
    }

    public void setOrd_img_five(String ord_img_five) {
        this.ord_img_five = ord_img_five;
    }

    public String getOrd_img_six() {
        return ord_img_six;
    }

    public void setOrd_img_six(String ord_img_six) {
        this.ord_img_six = ord_img_six;
    }

    public String getCon_date() {
        return con_date;
    }

    public void setCon_date(String con_date) {
        this.con_date = con_date;
    }

    /**
     * Last getter; returns null if setShow_name was never called.
     */
    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }
}
