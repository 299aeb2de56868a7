package de.weldetia.zennolin.chat.ui_interfaces;

/**
 * Defines that a user can "swipe" this element.
 */
public interface Swipeable {
}
