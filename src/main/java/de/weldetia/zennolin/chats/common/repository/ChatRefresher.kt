package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.coroutines.flow.firstOrNull

/**
 * After a successful change of the chat on the server, loads the chat again so the stored copy
 * shows the change.
 */
internal open class ChatRefresher<T>(
    private val chatType: ChatType,
    private val chatId: Long
) : suspend (Resource<T>) -> Unit {
    override suspend fun invoke(resource: Resource<T>) {
        if (!resource.isSuccess()) return
        ChatRepository.getChat(chatId, chatType, DataHolder.CallSource.BACKGROUND)?.firstOrNull { !it.isLoading() }
    }
}

/**
 * Loads the chat again after it was muted.
 */
internal class MuteChatRemoteCall(chatType: ChatType, chatId: Long) : ChatRefresher<Long>(chatType, chatId)

/**
 * Loads the chat again after its notifications were turned back on.
 */
internal class UnmuteChatRemoteCall(chatType: ChatType, chatId: Long) : ChatRefresher<Boolean>(chatType, chatId)
