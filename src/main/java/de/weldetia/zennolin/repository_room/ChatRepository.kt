/*
 * Gives one way to observe both chat kinds, delegating to the conversation or channel repository
 * by chat type.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object ChatRepository : BaseRepository() {
    fun observeChat(chatID: Long, chatType: ChatType, callSource: DataHolder.CallSource): Flow<Resource<BaseChat_Room>>? {
        // Any other chat type yields null instead of a flow.
        return when (chatType) {
            ChatType.CONVERSATION -> ConversationRepository.getConversation(chatID, callSource)
                .map { it.withData<BaseChat_Room>(it.data) }
            ChatType.CHANNEL -> ChannelRepository.getChannel(callSource, chatID)
                .map { it.withData<BaseChat_Room>(it.data) }
            else -> null
        }
    }
}
