package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK (not available here): the signed-in user's groups (none).
 */
public class EMGroupManager {
    /**
     * Empty here, while the SDK loads the user's groups from its store.
     */
    public void loadAllGroups() {
    }
}
