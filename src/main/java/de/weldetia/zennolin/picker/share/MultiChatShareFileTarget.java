package de.weldetia.zennolin.picker.share;

/**
 * Target for a file shared to multiple chats
 */
public enum MultiChatShareFileTarget {
    /**
     * PERSONAL, FIRST and ALL are the choices for where a file shared to several chats is placed.
     */
    PERSONAL,
    FIRST,
    ALL
}
