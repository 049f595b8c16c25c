/*
 * Data holder for one date's entry. date, xiche_num, baoyang_num and u_consume are all strings, so
 * counts and totals must be parsed by callers, and each stays null until its setter runs.
 */
package com.example.administrator.jtxcapp.Beans;

public class OrdersDate {
    private String date;
    private String xiche_num;
    private String baoyang_num;
    private String u_consume;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getXiche_num() {
        return xiche_num;
    }

    public void setXiche_num(String xiche_num) {
        this.xiche_num = xiche_num;
    }

    public String getBaoyang_num() {
        return baoyang_num;
    }

    public void setBaoyang_num(String baoyang_num) {
        this.baoyang_num = baoyang_num;
    }

    public String getU_consume() {
        return u_consume;
    }

    public void setU_consume(String u_consume) {
        this.u_consume = u_consume;
    }
}
