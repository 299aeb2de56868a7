package de.weldetia.zennolin.other.extensions

import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room

// What the chat lists and pickers read from a conversation: a conversation of the user with one
// partner is a direct chat, one with more members a group chat.

fun BaseChat_Room.isGroupConversation(): Boolean = (memberIDs?.size ?: 0) > 2

/** The other member of a direct chat; an invalid id for a group or a chat without partner. */
fun BaseChat_Room.getPartnerId(): Long =
    if (isGroupConversation()) invalidLong() else memberIDs?.firstOrNull { it != getCurrentUserId() } ?: invalidLong()

/** The partner of a direct chat, 0 for none. */
val BaseChat_Room.userId: Long get() = getPartnerId().takeIf { it > 0 } ?: 0L

/** The time of the chat's last action in milliseconds, invalid when it has none. */
fun BaseChat_Room.getLastActivity(): Long = lastAction?.time ?: invalidLong()
