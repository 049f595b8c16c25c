/*
 * Keeps the wallet's balances and points as strings in one lazily created shared object.
 * getInstance returns that same object to every caller, and callers read and write it through the
 * plain getters and setters.
 */
package com.example.administrator.jtxcapp.Beans;

// 钱包信息;
public class Wallet {
    String vipcard;         //会员卡余额
    String integral;        //积分
    String integral_change;  //签到获取的积分
    String balance;        //可提现余额
    String change;         //用户在第三方平台上的余额
    /**
     * Null until the first getInstance call. The value fields are package-private, so classes in
     * this package can also set them directly without the setters.
     */
    private static Wallet wallet;

    private Wallet() {
    }

    public static Wallet getInstance() {
        if (wallet == null) {
            wallet = new Wallet();
        }
        return wallet;
    }

    public String getVipcard() {
        return vipcard;
    }

    public String getIntegral() {
        return integral;
    }

    public String getIntegral_change() {
        return integral_change;
    }

    public String getBalance() {
        return balance;
    }

    public String getChange() {
        return change;
    }

    public void setVipcard(String vipcard) {
        this.vipcard = vipcard;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setIntegral_change(String integral_change) {
        this.integral_change = integral_change;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setChange(String change) {
        this.change = change;
    }
}
