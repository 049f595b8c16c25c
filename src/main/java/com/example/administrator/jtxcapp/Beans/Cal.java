/*
 * Plain data holder for three strings, Ins_name, true_sco and show_sco. Each setter stores its
 * value and each getter returns it unchanged, with no parsing, checks or defaults, so all three
 * start as null.
 */
package com.example.administrator.jtxcapp.Beans;

public class Cal {
    private String Ins_name;
    private String true_sco;
    private String show_sco;

    public String getIns_name() {
        return Ins_name;
    }

    public void setIns_name(String ins_name) {
        Ins_name = ins_name;
    }

    public String getShow_sco() {
        return show_sco;
    }

    public void setShow_sco(String show_sco) {
        this.show_sco = show_sco;
    }

    public String getTrue_sco() {
        return true_sco;
    }

    public void setTrue_sco(String true_sco) {
        this.true_sco = true_sco;
    }
}
