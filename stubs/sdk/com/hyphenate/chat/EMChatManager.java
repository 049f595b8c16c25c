package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Hyphenate chat SDK (not available here): takes the messages sent and keeps them
 * in sent; hands the listeners the messages given to receive (a test plays the other side). It
 * sends nothing by itself.
 */
public class EMChatManager {

    public final List<EMMessage> sent = Collections.synchronizedList(new ArrayList<EMMessage>());
    private final Set<EMMessageListener> listeners = new LinkedHashSet<>();

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void sendMessage(EMMessage message) {
        sent.add(message);
    }

    public void loadAllConversations() {
    }

    /** A message from the chat name from to the signed-in user arrives. */
    public void receive(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        List<EMMessage> messages = Collections.singletonList(message);
        List<EMMessageListener> now;
        synchronized (this) {
            now = new ArrayList<>(listeners);
        }
        for (EMMessageListener listener : now) {
            listener.onMessageReceived(messages);
        }
    }
}
