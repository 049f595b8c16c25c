/*
 * Serializable holder for one order row. Every field is a string and there is no constructor, so
 * each value is null until its setter runs. The six m_img fields are fixed, separately named slots
 * rather than a list, so code that walks the images must call each getter in turn and skip nulls.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;

public class OderList implements Serializable {
    /**
     * mid, mtel and m_add sit beside mname but are set independently; nothing here keeps them
     * consistent.
     */
    private String mid;
    private String mtel;
    /**
     * Stored as text, like bill below, so numeric comparison or sorting needs parsing first.
     */
    private String grade;
    private String discuss;
    private String m_add;
    /**
     * Kept as a raw string; no format is enforced here.
     */
    private String date;
    private String projectName;//服务项目
    private String mname;//名称
    /**
     * Holds the amount as text: for example, "12.50" must be parsed before summing, and a null
     * bill means it was never set.
     */
    private String bill;//金额
    private String carMember;//车牌号
    private String bill_class;//类别
    private String order_num;//订单号
    /**
     * First of six image slots; setting one slot leaves the others unchanged.
     */
    private String m_img_one;
    private String m_img_two;
    private String m_img_three;
    private String m_img_four;
    private String m_img_five;
    private String m_img_six;

    /**
     * Each image getter returns only its own slot, or null if that slot was never set.
     */
    public String getM_img_one() {
        return m_img_one;
    }

    public void setM_img_one(String m_img_one) {
        this.m_img_one = m_img_one;
    }

    public String getM_img_two() {
        return m_img_two;
    }

    public void setM_img_two(String m_img_two) {
        this.m_img_two = m_img_two;
    }

    public String getM_img_three() {
        return m_img_three;
    }

    public void setM_img_three(String m_img_three) {
        this.m_img_three = m_img_three;
    }

    public String getM_img_four() {
        return m_img_four;
    }

    public void setM_img_four(String m_img_four) {
        this.m_img_four = m_img_four;
    }

    public String getM_img_five() {
        return m_img_five;
    }

    public void setM_img_five(String m_img_five) {
        this.m_img_five = m_img_five;
    }

    public String getM_img_six() {
        return m_img_six;
    }

    public void setM_img_six(String m_img_six) {
        this.m_img_six = m_img_six;
    }

    public String getMtel() {
        return mtel;
    }

    public void setMtel(String mtel) {
        this.mtel = mtel;
    }

    public String getM_add() {
        return m_add;
    }

    public void setM_add(String m_add) {
        this.m_add = m_add;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getBill_class() {
        return bill_class;
    }

    public void setBill_class(String bill_class) {
        this.bill_class = bill_class;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getCarMember() {
        return carMember;
    }

    public void setCarMember(String carMember) {
        this.carMember = carMember;
    }

    /**
     * Last accessor pair; discuss, like every other field, is returned exactly as stored.
     */
    public String getDiscuss() {
        return discuss;
    }

    public void setDiscuss(String discuss) {
        this.discuss = discuss;
    }
}
