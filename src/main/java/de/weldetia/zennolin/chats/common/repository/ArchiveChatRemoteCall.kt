package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * Removes the archived chat from the chats held in memory once the server confirmed the archiving.
 */
internal class ArchiveChatRemoteCall(
    private val chatId: Long,
    private val chatType: ChatType
) : suspend (Resource<Boolean>) -> Unit {
    override suspend fun invoke(resource: Resource<Boolean>) {
        if (resource.isSuccess() && resource.data == true) {
            ChatDataManager.removeChat(chatId, chatType)
        }
    }
}
