/*
 * Lists the kinds of destination a share object may declare as supported.
 */
package de.weldetia.zennolin.model.sharing;

public enum ShareTargetType {
    ChatMessage,
    ContactMessage,
    ChatStorage,
    PersonalStorage,
    ProfilePicture,
}
