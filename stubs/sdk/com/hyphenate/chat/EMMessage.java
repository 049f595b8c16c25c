package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate chat SDK (not available here): one chat message, from one chat name
 * to another.
 */
public class EMMessage {

    public enum ChatType { Chat }

    public enum Type { TXT }

    private String from;
    private String to;
    private EMMessageBody body;
    private ChatType chatType;
    private EMCallBack callback;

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
