/*
 * Both methods convert between a String and the Base64 of its UTF-8 bytes; a null input gives a
 * null output.
 */
package com.example.administrator.jtxcapp.helper;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The wire format wraps every request parameter and every answer in Base64 of UTF-8 text.
 */
public class Base64Utils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getBase64(String str) {
        if (str == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line, so long values get no inserted line breaks.
        return Base64.encodeToString(str.getBytes(UTF8), Base64.NO_WRAP);
    }

    // null when the text is missing or no Base64
    public static String getFromBase64(String str) {
        if (str == null) {
            return null;
        }
        try {
            // DEFAULT decoding accepts input with or without line breaks, so text produced with
            // either setting decodes.
            return new String(Base64.decode(str, Base64.DEFAULT), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
