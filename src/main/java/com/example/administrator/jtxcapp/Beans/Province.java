/*
 * Serializable bean for one province and its cities, so a whole province with its city list can be
 * passed in a single Intent extra.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities, from the citys XML resources.
 */
public class Province implements Serializable {

    private String p_id;
    private String p_name;
    /**
     * Stays null until setCitis is called, so a caller must check for null before iterating.
     */
    private List<City> citis;

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public List<City> getCitis() {
        return citis;
    }

    public void setCitis(List<City> citis) {
        this.citis = citis;
    }
}
