/*
 * Holds the current user's profile, login credentials, access token and invite code as plain
 * strings in one shared instance. getInstance creates that instance on first use and returns the
 * same object to every later caller. setUserBean swaps it for another object or for null, and
 * getUserBean reads it without creating one. Fragment_mine in this document treats a null UID on
 * that instance as logged out.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * A null UID marks the logged-out state. Fragment_mine checks getUID() == null before it opens
     * any user page.
     */
    private String UID;
    private String userName;
    private String password;
    private String show_name;
    private String true_name;
    private String sex;
    private String u_info;
    private String header;
    private String access_token;
    private String pay_password;
    private String invcode;
    private String Withdraw_num;   //提现的次数

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getU_info() {
        return u_info;
    }

    public void setU_info(String u_info) {
        this.u_info = u_info;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public String getInvcode() {
        return invcode;
    }

    public void setInvcode(String invcode) {
        this.invcode = invcode;
    }

    /**
     * Shared by getInstance, getUserBean and setUserBean. It stays null until getInstance or
     * setUserBean assigns it.
     */
    private static UserBean userBean;

    /**
     * Returns the holder as it is, so unlike getInstance it can return null.
     */
    public static UserBean getUserBean() {
        return userBean;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Private, so the only instance built inside this class comes from getInstance. Other
     * instances can still be installed through setUserBean.
     */
    private UserBean() {
    }


    public static UserBean getInstance() {

        if (userBean == null) {
            userBean = new UserBean();
        }
        return userBean;
    }

    /**
     * Replaces the shared instance outright. After passing null, the next getInstance builds a new
     * one with every field null.
     */
    public static void setUserBean(UserBean userBean) {
        UserBean.userBean = userBean;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getWithdraw_num() {
        return Withdraw_num;
    }

    public void setWithdraw_num(String withdraw_num) {
        Withdraw_num = withdraw_num;
    }

    @Override
    public String toString() {
        // Builds a JSON-shaped string by plain appending. Values are not escaped, and a null field
        // prints as the word null inside quotes; for example, an unset UID gives "UID":"null".
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"UID\":\"");
        sb.append(UID);
        sb.append("\",\"userName\":\"");
        sb.append(userName);
        sb.append("\",\"password\":\"");
        sb.append(password);
        sb.append("\",\"show_name\":\"");
        sb.append(show_name);
        sb.append("\",\"true_name\":\"");
        sb.append(true_name);
        sb.append("\",\"sex\":\"");
        sb.append(sex);
        sb.append("\",\"u_info\":\"");
        sb.append(u_info);
        sb.append("\",\"header\":\"");
        sb.append(header);
        sb.append("\",\"access_token\":\"");
        sb.append(access_token);
        sb.append("\",\"pay_password\":\"");
        sb.append(pay_password);
        sb.append("\",\"invcode\":\"");
        sb.append(invcode);
        sb.append("\",\"Withdraw_num\":\"");
        sb.append(Withdraw_num);
        sb.append("\"}");
        return sb.toString();
    }
}
