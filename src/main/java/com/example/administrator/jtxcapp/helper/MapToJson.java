/*
 * Turns a map of string keys and values into JSON object text; for example, a map holding a=1
 * becomes {"a":"1"}.
 */
package com.example.administrator.jtxcapp.helper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A map of texts as a JSON object's text.
 */
public class MapToJson {

    public static String jsonMap(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }
}
