/*
 * Takes the Long from a result and, unless isNullOrZero holds for it, converts the cached chat of
 * this type and id with toBaseChat, sets that Long as its muted-until date and passes the result
 * to ChatDataManager.updateChat; a missing cache, chat or conversion ends the call.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.other.extensions.isNullOrZero
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.enums.ChatType

internal fun updateChatTimestamp(
    chatType: ChatType,
    chatId: Long,
    res: Resource<Long>,
) {
    val timestamp = res.data
    if (isNullOrZero(timestamp)) return

    ChatRepository.getCache(chatType)?.let { cache ->
        val chat = cache.get(chatId) as BaseChat_Room? ?: return
        val newChat = BaseChat_Room.toBaseChat(chat) ?: return
        newChat.setMutedUntil(APIDate(timestamp!!))
        ChatDataManager.updateChat(newChat)
    }
}
