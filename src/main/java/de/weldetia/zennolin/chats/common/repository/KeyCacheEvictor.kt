package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room

/**
 * Helper class that signals a changed key for the room's chat and removes the room's encryption key from the decrypting chats.
 */
internal class KeyCacheEvictor(private val room: BaseChat_Room) : () -> Unit {
    fun notifyAndRemoveKey() {
        // The change signal is sent before the key is dropped from the decrypting chats.
        ChatDataManager.signaliseKeyChanged(BaseChat_Room.toChat(room))

        ChatRepository.decryptingChats.remove(room.encryptionKey)
    }

    /**
     * Invoking the evictor runs notifyAndRemoveKey.
     */
    override fun invoke() = notifyAndRemoveKey()
}
