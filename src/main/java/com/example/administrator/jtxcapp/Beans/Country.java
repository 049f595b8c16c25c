/*
 * Holds one district's id and name, both as strings. It is Serializable so that a City holding a
 * list of them can be serialized too.
 */
package com.example.administrator.jtxcapp.Beans;

import java.io.Serializable;

/**
 * A district (county) of a city, from the citys XML resources.
 */
public class Country implements Serializable {

    private String country_id;
    private String country_name;

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
}
