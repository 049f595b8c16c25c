package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for the Hyphenate chat SDK (not available here): the content of an image message.
 */
public class EMImageMessageBody extends EMMessageBody {
    private final File image;

    public EMImageMessageBody(File image) {
        this.image = image;
    }
}
