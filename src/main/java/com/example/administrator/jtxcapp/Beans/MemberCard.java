/*
 * Data holder for one member card, with a getter and setter around each of five strings. The
 * balance and creation time are kept as text, so parsing and formatting belong to callers, and
 * every field is null until set.
 */
package com.example.administrator.jtxcapp.Beans;

public class MemberCard {
    /**
     * Kept apart from vip_card_number; the two are separate strings and nothing here ties them
     * together or checks them.
     */
    private String vip_card_id;
    private String card_name;//会员卡名称
    private String vip_card_balance;//余额
    private String vip_card_number;//卡号
    private String vip_card_create_time;//创建时间

    public String getVip_card_id() {
        return vip_card_id;
    }

    public void setVip_card_id(String vip_card_id) {
        this.vip_card_id = vip_card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getVip_card_balance() {
        return vip_card_balance;
    }

    public void setVip_card_balance(String vip_card_balance) {
        this.vip_card_balance = vip_card_balance;
    }

    public String getVip_card_number() {
        return vip_card_number;
    }

    public void setVip_card_number(String vip_card_number) {
        this.vip_card_number = vip_card_number;
    }

    public String getVip_card_create_time() {
        return vip_card_create_time;
    }

    public void setVip_card_create_time(String vip_card_create_time) {
        this.vip_card_create_time = vip_card_create_time;
    }
}
