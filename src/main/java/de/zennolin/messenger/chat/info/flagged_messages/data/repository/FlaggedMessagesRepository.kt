/*
 * Entry point for flagged-message data: each call builds a fresh bound resource and returns its
 * LiveData, so the repository caches nothing itself. Listing goes through the network-and-database
 * resource, while flagging and unflagging are network calls keyed by message ID.
 */
package de.zennolin.messenger.chat.info.flagged_messages.data.repository

import androidx.lifecycle.LiveData

import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.chat.info.flagged_messages.data.model.MessageFlagResult

class FlaggedMessagesRepository : BaseRepository() {

    fun getAll(
        chatType: ChatType,
        chatID: Long
    ): LiveData<Resource<List<Message>>> =
        GetAllFlaggedMessagesBoundResource(chatType, chatID, AppExecutors.getInstance()).result

    fun flag(messageID: Long): LiveData<Resource<MessageFlagResult>> =
        FlagMessageBoundResource(messageID).asLiveData

    fun unflag(messageID: Long): LiveData<Resource<MessageFlagResult>> =
        UnflagMessageBoundResource(messageID).asLiveData
}
