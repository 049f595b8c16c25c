/*
 * Serializable bean for one of the user's mail addresses, holding the id, recipient name, phone,
 * address text and the default flag as Strings, each behind a plain getter and setter, so it can
 * travel whole as an Intent extra.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;

/**
 * A mail address of the user; default_add is "1" for the default one.
 */
public class MailAdress implements Serializable {

    private String mail_id;
    private String name;
    private String phone;
    private String adress;
    /**
     * Kept as text, so finding the default address is a string comparison, with no parsing to a
     * number.
     */
    private String default_add;

    public String getMail_id() {
        return mail_id;
    }

    public void setMail_id(String mail_id) {
        this.mail_id = mail_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getDefault_add() {
        return default_add;
    }

    public void setDefault_add(String default_add) {
        this.default_add = default_add;
    }
}
