package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK (not available here): the content of a message.
 */
public abstract class EMMessageBody {
}
