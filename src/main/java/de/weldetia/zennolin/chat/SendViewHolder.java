/*
 * Declares an empty public class with no fields or methods.
 */
package de.weldetia.zennolin.chat;

public class SendViewHolder {
}
