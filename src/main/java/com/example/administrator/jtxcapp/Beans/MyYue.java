/*
 * Serializable bean for one booking, filled by fastjson through its setters, so each field name
 * must match the JSON key it comes from. GPSNaviActivity accepts it as the "business" extra and
 * reads only lat, lng and mname to build its map query. Every value, coordinates and money
 * included, stays a String, so a caller that needs a number parses it itself.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;

/**
 * An open booking of the user at a merchant (fastjson bean).
 */
public class MyYue implements Serializable {

    /**
     * sub_id and mid are separate ids, so one merchant can appear in several bookings with the
     * same mid.
     */
    private String sub_id;
    private String mid;
    private String mname;
    private String mtel;
    private String m_img_one;
    private String grade;
    private String province;
    private String city;
    private String area;
    /**
     * lat and lng are joined unchanged into the geo URI by GPSNaviActivity, so the server's text
     * goes into the query exactly as sent.
     */
    private String lat;
    private String lng;
    private String sub_order;
    /**
     * Kept as text, which keeps the server's formatting and leaves no float rounding.
     */
    private String sub_money;
    private String chose_date;

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getMtel() {
        return mtel;
    }

    public void setMtel(String mtel) {
        this.mtel = mtel;
    }

    public String getM_img_one() {
        return m_img_one;
    }

    public void setM_img_one(String m_img_one) {
        this.m_img_one = m_img_one;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSub_order() {
        return sub_order;
    }

    public void setSub_order(String sub_order) {
        this.sub_order = sub_order;
    }

    public String getSub_money() {
        return sub_money;
    }

    public void setSub_money(String sub_money) {
        this.sub_money = sub_money;
    }

    public String getChose_date() {
        return chose_date;
    }

    public void setChose_date(String chose_date) {
        this.chose_date = chose_date;
    }
}
