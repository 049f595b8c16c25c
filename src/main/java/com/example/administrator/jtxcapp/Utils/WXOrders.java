/*
 * Holds one order's details in a single process-wide instance, so the screen that starts a payment
 * can fill it in and the screen that shows the result can read it back later. Every field is a
 * plain value behind a getter and a setter. Nothing is checked or converted, so money, dates and
 * counts stay exactly as the text the caller set. A later order overwrites an earlier one field by
 * field, so any field a caller does not set keeps the previous order's value.
 */
package com.example.administrator.jtxcapp.Utils;

/**
 * The order being paid, shared by the pay screens and the result screens (ActivityChongZhiDetal,
 * WXPayEntryActivity). chongzhi tells WXPayEntryActivity which result to show: 1 a recharge,
 * 2 a payment, 3 a member-card purchase.
 */
public class WXOrders {
    /**
     * The one shared instance. It is null until the first getInstance call and then keeps whatever
     * values were last set for as long as the class stays loaded.
     */
    private static WXOrders orders;

    private String storeName;
    private String money;
    private String car_num;
    private String sub_id;
    private String order_date;
    private String change_class;
    private String zhangHao;
    private String rebateMoney;
    private String integral;
    private String vipCardType;
    /**
     * This field is a primitive, so it reads 0 rather than null until setChongzhi runs; 0 is
     * outside the 1 to 3 range the class comment gives.
     */
    private int chongzhi;

    private WXOrders() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * private constructor makes this the only way to get one.
     */
    public static WXOrders getInstance() {
        if (orders == null) {
            orders = new WXOrders();
        }
        return orders;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getChange_class() {
        return change_class;
    }

    public void setChange_class(String change_class) {
        this.change_class = change_class;
    }

    public String getZhangHao() {
        return zhangHao;
    }

    public void setZhangHao(String zhangHao) {
        this.zhangHao = zhangHao;
    }

    public String getRebateMoney() {
        return rebateMoney;
    }

    public void setRebateMoney(String rebateMoney) {
        this.rebateMoney = rebateMoney;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getVipCardType() {
        return vipCardType;
    }

    public void setVipCardType(String vipCardType) {
        this.vipCardType = vipCardType;
    }

    public int getChongzhi() {
        return chongzhi;
    }

    public void setChongzhi(int chongzhi) {
        this.chongzhi = chongzhi;
    }
}
