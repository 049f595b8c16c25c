package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate chat SDK (not available here): the chat client. Signing in with a
 * chat name succeeds at once; with none it fails.
 */
public class EMClient {

    private static final EMClient client = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return client;
    }

    public void init(Context context, EMOptions options) {
    }

    /**
     * Ignores the password and calls back at once on this thread, unlike the SDK, which asks its
     * server first.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(1, "no user name");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
