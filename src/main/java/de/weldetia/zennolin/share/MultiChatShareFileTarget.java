package de.weldetia.zennolin.share;

/**
 * Where to share the files when sharing into multiple chats.
 */
public enum MultiChatShareFileTarget {
    /**
     * Share into the personal storage only.
     */
    PERSONAL,
    /**
     * Share into the first chat only.
     */
    FIRST,
    /**
     * Share into every selected chat.
     */
    ALL
}
