/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not to be had here: voice
 * search. It holds only what the app calls; RecognizerDialog "hears" what a test gives it.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    /** The recognizer's JSON: {"ws":[{"cw":[{"w":"word"}]}, ...]}. */
    public String getResultString() {
        return json;
    }
}
