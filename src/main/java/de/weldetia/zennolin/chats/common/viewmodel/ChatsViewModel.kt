/*
 * Wraps chat, channel, conversation and encryption repository calls for the UI, turning each
 * returned Flow of Resource into LiveData with asLiveData, so the flow is collected only while the
 * LiveData has an active observer. The class keeps no state of its own; each call asks the
 * repository for a new flow and wraps it in a new LiveData. Several public methods are thin
 * aliases that differ only in the call source or flag they pass: chat lookups default to USER,
 * channel lookups to BACKGROUND. Conversations come either from the local non-archived list or
 * from a server search, depending on the search text.
 */
package de.weldetia.zennolin.chats.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import de.weldetia.zennolin.chats.common.repository.ChannelRepository
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.chats.common.repository.ConversationRepository
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.coroutines.flow.Flow

class ChatsViewModel : BaseViewModel() {

    /**
     * Mutes the chat for [duration]; the Long in the result comes from the repository.
     */
    fun muteChat(
        chatID: Long,
        chatType: ChatType,
        duration: Int
    ): LiveData<Resource<Long>> {
        // Calling this twice asks the repository twice and yields two separate LiveData objects.
        val flow = ChatRepository.muteChat(chatID, chatType, duration)
        return flow.asLiveData()
    }

    /**
     * Turns the notifications of the chat back on.
     */
    fun unmuteChat(
        chatID: Long,
        chatType: ChatType
    ): LiveData<Resource<Boolean>> {
        val flow = ChatRepository.unmuteChat(chatID, chatType)
        return flow.asLiveData()
    }

    /**
     * Returns null when ChatRepository.getChat returns null, because the safe call passes that
     * null through.
     */
    fun getChat(chatID: Long, chatType: ChatType): LiveData<Resource<BaseChat_Room>>? {
        return getChatFlow(chatID, chatType)
    }

    /**
     * Unlike getChannelsFiltered, the call source defaults to USER here.
     */
    fun getChatFlow(chatID: Long, chatType: ChatType, callSource: DataHolder.CallSource = DataHolder.CallSource.USER): LiveData<Resource<BaseChat_Room>>? {
        return ChatRepository
            .getChat(chatID, chatType, callSource)?.asLiveData()
    }

    fun getChatSafe(chatID: Long, chatType: ChatType): LiveData<Resource<BaseChat_Room>>? {
        return getChatForced(chatID, chatType)
    }

    /**
     * Same as getChatFlow, but passes true as the fourth argument to ChatRepository.getChat;
     * getChatSafe reaches it with the USER call source.
     */
    fun getChatForced(chatID: Long, chatType: ChatType, callSource: DataHolder.CallSource = DataHolder.CallSource.USER): LiveData<Resource<BaseChat_Room>>? {
        return ChatRepository
            .getChat(chatID, chatType, callSource,true)?.asLiveData()
    }

    /**
     * The live data will get updated with changes and the method needs to get called only once.
     */
    fun getChannels(asLiteOutput: Boolean): LiveData<Resource<List<Channel_Room>>> {
        return getChannelsFiltered(asLiteOutput)
    }

    fun getChannelsBySearch(
        asLiteOutput: Boolean, search: String?
    ): LiveData<Resource<List<Channel_Room>>> {
        return getChannelsFiltered(asLiteOutput, search)
    }

    /**
     * getChannels and getChannelsBySearch both land here with the BACKGROUND call source;
     * getChannels passes a null search.
     */
    fun getChannelsFiltered(
        asLiteOutput: Boolean,
        search: String? = null,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND
    ): LiveData<Resource<List<Channel_Room>>> {
        val flow = ChannelRepository
            .getSubscriptedChannels(asLiteOutput, search, callSource)

        return flow.asLiveData()
    }

    /**
     * The live data will get updated with changes and the method needs to get called only once.
     */
    fun getConversations(): LiveData<Resource<ChangeableCollection<Conversation_Room>>> {
        return getConversationsFiltered(null)
    }

    fun getConversationsFiltered(
        search: String?
    ): LiveData<Resource<ChangeableCollection<Conversation_Room>>> {
        // Null, empty and whitespace-only text all select the local list, so a search of "  "
        // never reaches the server; in the else branch search is smart-cast to a non-null String.
        val flow = if (search.isNullOrBlank()) {
            ConversationRepository.getAllConversationsExcludingArchive()
        } else {
            ConversationRepository.searchConversationsOnServer(search)
        }
        return flow.asLiveData()
    }

    /**
     * Must be called from a coroutine; unlike the other methods it returns nothing to observe and
     * finishes when the repository update returns.
     */
    suspend fun updateChatWithKey(
        chatRoom: BaseChat_Room,
        sendersPublicKeyInfo: IPublicKeyInfo? = null
    ) {
        ChatRepository.updateChatAndDataManager(chatRoom, sendersPublicKeyInfo)
    }

    fun isChatEncrypted(chat: BaseChat_Room): LiveData<Resource<Boolean>> {
        return EncryptRepository
            .isEncrypted(chat).asLiveData()
    }

    /**
     * setting chatArchiv
     */
    fun setChatArchived(
        type: ChatType,
        id: Long
    ): LiveData<Resource<Boolean>> {
        // The arguments are type then id, the reverse of the other methods.
        return ChatRepository.setChatArchived(type, id).asLiveData()
    }

    fun setChatFavorite(
        chatID: Long,
        chatType: ChatType,
        isFavorite: Boolean
    ): LiveData<Resource<Boolean>> {
        /**
         * Set marked-flag
         */
        val flow: Flow<Resource<Boolean>> =
            ChatRepository.setChatFavorite(chatID, chatType, isFavorite)

        // The Boolean in the Resource is whatever ChatRepository.setChatFavorite emits.
        return flow.asLiveData()
    }

    /**
     * Same as getChatWithRefresh with force set to false.
     */
    fun getChatNoForce(chat: BaseChat_Room): LiveData<Resource<BaseChat_Room>> {
        return getChatWithRefresh(chat, false)
    }

    fun getChatWithRefresh(
        chat: BaseChat_Room, force: Boolean
    ): LiveData<Resource<BaseChat_Room>> {
        // The result comes from ChatRepository.setPersonalChatAccessKey, which receives the chat
        // and the force flag.
        return ChatRepository.setPersonalChatAccessKey(chat, force)
            .asLiveData()
    }
}
