/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not to be had here: voice
 * search. It holds only what the app calls; RecognizerDialog "hears" what a test gives it.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    /**
     * Ignores params, which the SDK sets itself up with.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
