package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK (not available here): the result of a chat sign-in or send.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
