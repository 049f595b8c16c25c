/*
 * Turns Base64 text into raw bytes through Android's decoder with its DEFAULT flags.
 */
package com.example.administrator.jtxcapp.Utils;

/**
 * Base64 decoding of the answers' paramJson text.
 */
public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
