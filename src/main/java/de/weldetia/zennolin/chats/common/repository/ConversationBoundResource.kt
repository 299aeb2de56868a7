package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.messages.ConversationData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Resource for one conversation, keyed by conversationId, backed by the memory cache, the
 * conversation table and the network.
 */
class ConversationBoundResource(
    private val config: BoundResourceItemConfig.Conversation,
    private val updateChat: Boolean,
    private val conversationId: Long
) : NetworkAndDBBoundResource_Room<Conversation_Room, Conversation>(config) {

    override suspend fun onEmptyResponse(cachedData: Conversation_Room?) {
        super.onEmptyResponse(cachedData)
        // The in-memory entry is removed as well as the database row, so a later loadCachedData
        // cannot return the stale conversation.
        config.cache?.remove(conversationId)
        BaseRepository.db.conversationDao().deleteConversation(conversationId)
    }

    override suspend fun onFetchError(cachedData: Conversation_Room?, error: Error) {
        super.onFetchError(cachedData, error)
        // Only the server's answer that the conversation is gone or not ours drops the stored
        // copy; a failed request, e.g. without network, keeps it for offline use.
        if (error.key == "invalid_identifier" || error.key == "not_a_member") {
            config.cache?.remove(conversationId)
            BaseRepository.db.conversationDao().deleteConversation(conversationId)
        }
    }

    override suspend fun saveCallResult(item: Conversation) {
        ChatRepository.updateChatFromApi(item, updateChat)
    }

    /**
     * A null result means no conversation exists, so only the cache entry for conversationId is
     * dropped.
     */
    override fun cacheResult(resultType: Conversation_Room) {
        resultType?.let {
            // Runs asynchronously, so cacheResult returns before the signature check and putChat
            // finish.
            launch {
                // The access signature is only checked while it has not been determined yet
                if (updateChat && it.encryptionKeySignatureStatus == ChatAccessSignatureStatus.UNSET)
                    ChatRepository.verifySignature(it)

                // The chat is stored after the check so the stored copy carries the updated
                // signature status.
                ChatRepository.cacheChat(it)
            }
        } ?: config.cache?.remove(conversationId)
    }

    /**
     * Fetches only this conversation by its id.
     */
    override suspend fun fetchFromApi() =
        MessageService.instance.getConversation(ConversationData(conversationId))

    override suspend fun loadFromDb(): Flow<Conversation_Room?> {
        return BaseRepository.db.conversationDao().observeConversation(conversationId)
    }

    override fun loadCachedData(): Conversation_Room? {
        return config.cache?.get(conversationId)
    }
}
