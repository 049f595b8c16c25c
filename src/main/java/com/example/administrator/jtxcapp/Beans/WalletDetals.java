/*
 * Bean for one line of wallet history; fastjson fills it through the setters, so each field name
 * must match its JSON key exactly. It does not implement Serializable, unlike the other beans, so
 * it cannot be put into an Intent as a Serializable extra.
 */
package com.example.administrator.jtxcapp.Beans;

/**
 * One line of the wallet history (user/getUserDetails); filled by fastjson from these keys.
 */
public class WalletDetals {
    private String title;
    private String order_num;
    private String close_date;
    private String order_money;
    /**
     * Kept as the server's text, so any sign or formatting in it reaches the screen unchanged.
     */
    private String balance_change;
    private String sub_class;
    private String car_num;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getClose_date() {
        return close_date;
    }

    public void setClose_date(String close_date) {
        this.close_date = close_date;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public String getBalance_change() {
        return balance_change;
    }

    public void setBalance_change(String balance_change) {
        this.balance_change = balance_change;
    }

    public String getSub_class() {
        return sub_class;
    }

    public void setSub_class(String sub_class) {
        this.sub_class = sub_class;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
