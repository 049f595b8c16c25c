/*
 * Holds one history entry as four strings, with no parsing or checks. Because it is Serializable,
 * entries can be passed between screens as Intent extras.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;

/**
 * One line of the change (pocket money) history.
 */
public class LingQianDetal implements Serializable {

    private String project_l;
    private String costTime;
    /**
     * costMoney and remainMoney are text, so any sum or comparison needs parsing first; nothing
     * here checks that they agree with each other.
     */
    private String costMoney;
    private String remainMoney;

    public String getProject_l() {
        return project_l;
    }

    public void setProject_l(String project_l) {
        this.project_l = project_l;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(String costMoney) {
        this.costMoney = costMoney;
    }

    public String getRemainMoney() {
        return remainMoney;
    }

    public void setRemainMoney(String remainMoney) {
        this.remainMoney = remainMoney;
    }
}
