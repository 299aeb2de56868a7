/*
 * Holds one app-wide concurrent map from string keys to MessageSendActions.
 */
package de.weldetia.zennolin.chat.fragments

import de.weldetia.zennolin.actions.MessageSendActions

import java.util.concurrent.ConcurrentHashMap

object FileMessageSendRepository {
    /**
     * Public and mutable, so any caller may add or remove entries.
     */
    val sendActions: ConcurrentHashMap<String, MessageSendActions> = ConcurrentHashMap()
}
