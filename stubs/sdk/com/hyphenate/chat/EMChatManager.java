package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Hyphenate chat SDK (not available here): takes the messages sent and keeps them
 * in sent, and reports each on a thread of its own, as the SDK does: sent, or failed when it has no
 * receiver; hands the listeners the messages given to receive (a test plays the other side). It
 * sends nothing by itself.
 */
public class EMChatManager {

    public final List<EMMessage> sent = Collections.synchronizedList(new ArrayList<EMMessage>());
    private final Set<EMMessageListener> listeners = new LinkedHashSet<>();

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /**
     * Unlike the Hyphenate SDK, which hands the message to its chat server, this stub only keeps
     * it in sent and reports it to its callback.
     */
    public void sendMessage(final EMMessage message) {
        sent.add(message);
        new Thread(message::report).start();
    }

    /**
     * Empty here, while the SDK loads the stored conversations into memory.
     */
    public void loadAllConversations() {
    }

    /** A message from the chat name from to the signed-in user arrives. */
    public void receive(String from, String text) {
        receive(from, new EMTextMessageBody(text));
    }

    /** A message with the body (text, image) from the chat name from arrives. */
    public void receive(String from, EMMessageBody body) {
        EMMessage message = EMMessage.createReceiveMessage(
                body instanceof EMTextMessageBody ? EMMessage.Type.TXT : EMMessage.Type.IMAGE);
        message.setFrom(from);
        message.addBody(body);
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
