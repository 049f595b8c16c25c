/*
 * Holds one city's id and name together with its list of Country districts. Since both classes are
 * Serializable, a whole city and its districts can be passed as one Intent extra.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;
import java.util.List;

/**
 * A city of a province, with its districts, from the citys XML resources.
 */
public class City implements Serializable {

    private String c_id;
    private String cityName;
    /**
     * This list is null until setCountries is called, and it is stored as given, not copied.
     */
    private List<Country> countries;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }
}
