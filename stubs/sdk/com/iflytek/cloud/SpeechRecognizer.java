/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not to be had here: voice
 * search. It holds only what the app calls; RecognizerDialog "hears" what a test gives it.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> parameters = new HashMap<>();

    /**
     * Never calls initListener back, as the SDK does when ready.
     */
    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }
}
