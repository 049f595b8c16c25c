package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate chat SDK (not available here): one chat message, from one chat name
 * to another.
 */
public class EMMessage {

    public enum ChatType { Chat }

    public enum Type { TXT, IMAGE }

    private String from;
    private String to;
    private EMMessageBody body;
    private ChatType chatType;
    private volatile EMCallBack callback;

    /** A text message from the signed-in user to the chat name toUser. */
    public static EMMessage createTxtSendMessage(String content, String toUser) {
        EMMessage message = new EMMessage();
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = toUser;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /** An empty incoming message of the type. */
    public static EMMessage createReceiveMessage(Type type) {
        // The type is ignored here, while the SDK's message keeps it.
        EMMessage message = new EMMessage();
        message.to = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    /** Tells the status callback, if one is set, that the message went, or failed with no receiver. */
    void report() {
        if (callback == null) {
            return;
        }
        if (to == null) {
            callback.onError(500, "no receiver");
        } else {
            callback.onSuccess();
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
