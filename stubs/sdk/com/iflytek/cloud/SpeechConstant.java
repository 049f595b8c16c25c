/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not to be had here: voice
 * search. It holds only what the app calls; RecognizerDialog "hears" what a test gives it.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String DOMAIN = "domain";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
}
