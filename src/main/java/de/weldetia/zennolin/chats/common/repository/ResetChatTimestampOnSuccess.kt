/*
 * Only when the Boolean result is true, converts the cached chat of this type and id with
 * toBaseChat, sets its muted-until date to APIDate(0L) and passes it to
 * ChatDataManager.updateChat. Null or false data, or a missing cache, chat or conversion, leaves
 * data untouched.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.enums.ChatType

internal fun resetChatTimestampOnSuccess(
    chatType: ChatType,
    chatId: Long,
    res: Resource<Boolean>,
) {
    val status = res.data
    if (status.isTrue()) {
        val cache = ChatRepository.getCache(chatType) ?: return
        val chat = cache.get(chatId) as BaseChat_Room? ?: return
        val newChat = BaseChat_Room.toBaseChat(chat) ?: return
        newChat.setMutedUntil(APIDate(0L))
        ChatDataManager.updateChat(newChat)
    }
}
