package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.toTriState
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * Helper class that updates the encryption flag of a cached chat when a request did not succeed.
 */
internal class ChatEncryptionFlagUpdater(private val chatType: ChatType, private val chatId: Long, private val encrypted: Boolean) :
    suspend (Resource<Boolean>) -> Unit {
    /**
     * Runs after the request finishes; a null or false result counts as failure, so only a
     * confirmed true result leaves the cache untouched.
     */
    override suspend fun invoke(resource: Resource<Boolean>) {
        if (resource.data.isTrue()) return // Quit early if the request succeeded

        ChatRepository.getCache(chatType)?.let {
            // Does nothing when no cache exists for this chat type or the chat is not cached; the
            // cached chat gets the requested flag before being saved.
            it.get(chatId)?.let { room -> BaseChat_Room.toChat(room) }?.let { chat ->
                chat.setEncryptedFlag(encrypted.toTriState())

                ChatDataManager.updateChat(chat)
            }
        }
    }
}
