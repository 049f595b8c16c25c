package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK (not available here): the client's settings.
 */
public class EMOptions {
    private boolean requireAck;

    /**
     * Kept but never read here, while in the SDK it asks for read acks.
     */
    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }
}
