/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not to be had here: voice
 * search. It holds only what the app calls; RecognizerDialog "hears" what a test gives it.
 */
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {

    /** What the next dialog hears (set by a test); null: it hears nothing and reports an error. */
    public static String heard;

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, Object initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /** Listens: hands the listener what was heard, one word a character, or an error. */
    public void show() {
        // Unlike the SDK, shows no dialog and records nothing: it answers at once, on the calling
        // thread, with one final result.
        if (heard == null || heard.isEmpty()) {
            listener.onError(new SpeechError("没有听到声音"));
            return;
        }
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < heard.length(); i++) {
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", heard.substring(i, i + 1)))));
            }
            listener.onResult(new RecognizerResult(new JSONObject().put("ws", ws).toString()), true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
