/*
 * Holds one merchant as a set of strings, with one getter and setter per field, and field names
 * that follow the server's keys. Values that look numeric, such as coordinates, prices and counts,
 * are left unparsed. Each caller must convert them and handle missing or malformed text. Because
 * it is Serializable, a Business can be passed between screens as an Intent extra.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;

/**
 * A merchant (car-wash shop) as the server lists it; ima1 to ima6 are full image URLs.
 */
public class Business implements Serializable {

    /**
     * No field has a default; each stays null until a setter or the mapper fills it.
     */
    private String mid;
    private String mtel;
    /**
     * lat and lng are strings like every other field. Using them as numbers needs
     * Double.parseDouble, which throws on null or malformed text.
     */
    private String lat;
    private String lng;
    private String mname;
    private String province;
    private String city;
    private String area;
    private String m_address;
    /**
     * The two hours fields are separate strings; nothing in this class joins or checks them.
     */
    private String m_office_hours_mor;
    private String m_office_hours_eve;
    private String m_size;
    private String juli;
    private String grade;
    /**
     * The three money fields are independent strings, with no order or relation enforced here.
     */
    private String money_one;
    private String money_two;
    private String money_three;
    /**
     * wait_num, wait_date and all_num are kept as text too; nothing here checks that they hold
     * numbers or dates.
     */
    private String wait_num;
    private String wait_date;
    private String all_num;
    /**
     * The images are six fixed fields rather than a list, so code that shows them must check each
     * one for null or empty on its own.
     */
    private String ima1;
    private String ima2;
    private String ima3;
    private String ima4;
    private String ima5;
    private String ima6;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMtel() {
        return mtel;
    }

    public void setMtel(String mtel) {
        this.mtel = mtel;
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

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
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

    public String getM_address() {
        return m_address;
    }

    public void setM_address(String m_address) {
        this.m_address = m_address;
    }

    public String getM_office_hours_mor() {
        return m_office_hours_mor;
    }

    public void setM_office_hours_mor(String m_office_hours_mor) {
        this.m_office_hours_mor = m_office_hours_mor;
    }

    public String getM_office_hours_eve() {
        return m_office_hours_eve;
    }

    public void setM_office_hours_eve(String m_office_hours_eve) {
        this.m_office_hours_eve = m_office_hours_eve;
    }

    public String getM_size() {
        return m_size;
    }

    public void setM_size(String m_size) {
        this.m_size = m_size;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMoney_one() {
        return money_one;
    }

    public void setMoney_one(String money_one) {
        this.money_one = money_one;
    }

    public String getMoney_two() {
        return money_two;
    }

    public void setMoney_two(String money_two) {
        this.money_two = money_two;
    }

    public String getMoney_three() {
        return money_three;
    }

    public void setMoney_three(String money_three) {
        this.money_three = money_three;
    }

    public String getWait_num() {
        return wait_num;
    }

    public void setWait_num(String wait_num) {
        this.wait_num = wait_num;
    }

    public String getWait_date() {
        return wait_date;
    }

    public void setWait_date(String wait_date) {
        this.wait_date = wait_date;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public String getIma1() {
        return ima1;
    }

    public void setIma1(String ima1) {
        this.ima1 = ima1;
    }

    public String getIma2() {
        return ima2;
    }

    public void setIma2(String ima2) {
        this.ima2 = ima2;
    }

    public String getIma3() {
        return ima3;
    }

    public void setIma3(String ima3) {
        this.ima3 = ima3;
    }

    public String getIma4() {
        return ima4;
    }

    public void setIma4(String ima4) {
        this.ima4 = ima4;
    }

    public String getIma5() {
        return ima5;
    }

    public void setIma5(String ima5) {
        this.ima5 = ima5;
    }

    public String getIma6() {
        return ima6;
    }

    public void setIma6(String ima6) {
        this.ima6 = ima6;
    }
}
