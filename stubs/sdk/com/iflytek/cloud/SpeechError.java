/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not to be had here: voice
 * search. It holds only what the app calls; RecognizerDialog "hears" what a test gives it.
 */
package com.iflytek.cloud;

public class SpeechError {

    private final String description;

    public SpeechError(String description) {
        this.description = description;
    }

    /**
     * Ignores withCode, while the SDK then adds the error code to the description.
     */
    public String getPlainDescription(boolean withCode) {
        return description;
    }
}
