/*
 * Serializable holder for one order's details as strings, with a getter and setter for each field.
 * Some fields are declared between accessor methods, which Java allows; they are still ordinary
 * instance fields, null until set. Several pairs look alike but are separate fields, such as
 * plate_number and car_num, shop_id and mid, and sub_id and sub_order, so setting one never
 * updates the other.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;

public class Odres implements Serializable {
    private String ord_type;//订单类型
    private String pay_type;//支付状态

    private String plate_number;//车牌号
    private String ins_ord_num;//保险订单号
    private String shop_id;//4s点id
    private String con_id;//业务员id
    private String mname;//4s店名称
    /**
     * Distinct from plate_number above; both must be set if callers read both.
     */
    private String car_num;

    /**
     * This class has only one image slot, unlike the six in OderList.
     */
    public String getM_img_one() {
        return m_img_one;
    }

    public void setM_img_one(String m_img_one) {
        this.m_img_one = m_img_one;
    }

    /**
     * Declared after its accessors; the placement changes nothing at run time.
     */
    private String m_img_one;
    private String mtel;
    private String m_address;
    private String u_tel_num;
    private String sub_class;
    private String sub_order;
    private String sub_money;
    /**
     * Fields such as sub_money, sali_money, ins_money and pay_ins_money are text, so any
     * arithmetic needs parsing first, and null means unset.
     */
    private String ins_class;

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    /**
     * Kept separate from sub_order and sub_class; no accessor derives one from another.
     */
    private String sub_id;
    /**
     * pay_class and pay_type are two independent strings; setPay_class never changes pay_type.
     */
    private String pay_class;
    private String close_date;//到店日期
    /**
     * Both dates are free text with no format check, so callers comparing close_date and
     * chose_date must parse them.
     */
    private String chose_date;//选择时间

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * grade is stored as given; nothing here limits its range.
     */
    private String grade;
    private String sali_money;//保费赠送
    private String ins_money;//赠送积分
    private String pay_ins_money;//支付积分
    /**
     * Independent of shop_id, so code reading the shop must know which of the two was filled.
     */
    private String mid;//商店ID
    private String uid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns car_num only; it does not fall back to plate_number when car_num is null.
     */
    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getSub_class() {
        return sub_class;
    }

    public void setSub_class(String sub_class) {
        this.sub_class = sub_class;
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

    public String getClose_date() {
        return close_date;
    }

    public void setClose_date(String close_date) {
        this.close_date = close_date;
    }

    public String getPay_class() {
        return pay_class;
    }

    public void setPay_class(String pay_class) {
        this.pay_class = pay_class;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getCon_id() {
        return con_id;
    }

    public void setCon_id(String con_id) {
        this.con_id = con_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getIns_ord_num() {
        return ins_ord_num;
    }

    public void setIns_ord_num(String ins_ord_num) {
        this.ins_ord_num = ins_ord_num;
    }

    public String getU_tel_num() {
        return u_tel_num;
    }

    public void setU_tel_num(String u_tel_num) {
        this.u_tel_num = u_tel_num;
    }

    public String getPay_ins_money() {
        return pay_ins_money;
    }

    public void setPay_ins_money(String pay_ins_money) {
        this.pay_ins_money = pay_ins_money;
    }

    public String getChose_date() {
        return chose_date;
    }

    public void setChose_date(String chose_date) {
        this.chose_date = chose_date;
    }

    public String getOrd_type() {
        return ord_type;
    }

    public void setOrd_type(String ord_type) {
        this.ord_type = ord_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getIns_class() {
        return ins_class;
    }

    public void setIns_class(String ins_class) {
        this.ins_class = ins_class;
    }

    public String getSali_money() {
        return sali_money;
    }

    public void setSali_money(String sali_money) {
        this.sali_money = sali_money;
    }

    public String getIns_money() {
        return ins_money;
    }

    public void setIns_money(String ins_money) {
        this.ins_money = ins_money;
    }

    public String getM_address() {
        return m_address;
    }

    public void setM_address(String m_address) {
        this.m_address = m_address;
    }

    public String getMtel() {
        return mtel;
    }

    /**
     * Last setter; like every other one, it stores the value without trimming or checking it.
     */
    public void setMtel(String mtel) {
        this.mtel = mtel;
    }
}
