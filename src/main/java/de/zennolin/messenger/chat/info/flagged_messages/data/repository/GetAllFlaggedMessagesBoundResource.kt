/*
 * Loads a chat's flagged messages both from local MessageDataManager storage and from the service,
 * through NetworkAndDBBoundResource. The local read runs on the disk executor and posts into
 * LiveData. The network list passes through unchanged and is written back with
 * setFlaggedMessagesForChat, replacing the stored list for that chat ID and chat type.
 */
package de.zennolin.messenger.chat.info.flagged_messages.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.other.extensions.mutableLiveDataOf
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.params.messages.ListFlaggedData
import de.weldetia.zennolin_api.response.ApiResponse
import de.zennolin.messenger.chat.info.flagged_messages.data.service.FlaggedMessagesService
import de.zennolin.messenger.core.data.repository.resource.NetworkAndDBBoundResource

class GetAllFlaggedMessagesBoundResource(
    private val chatType: ChatType,
    private val chatId: Long,
    executors: AppExecutors
) : NetworkAndDBBoundResource<List<Message>, List<Message>>(executors) {

    override fun loadFromDb(): LiveData<List<Message>> {
        // Starts at null, so observers see no list until the disk read posts its result; postValue
        // is used because the read runs off the main thread.
        val data = MutableLiveData<List<Message>>(null)
        AppExecutors.getInstance().diskIO
            .execute { loadFlaggedMessages(chatId, chatType, data) }
        return data
    }

    private fun loadFlaggedMessages(
        chatId: Long,
        chatType: ChatType,
        liveData: MutableLiveData<List<Message>>
    ) {
        val messages = MessageDataManager.getFlaggedMessagesForChat(chatId, chatType)
        liveData.postValue(messages)
    }

    // The lists differ when their sizes or their contents differ
    override fun hasChanged(oldItem: List<Message>?, newItem: List<Message>?): Boolean {
        // If either list is null, the result is no change. Order and repeat counts are ignored:
        // [a, a, b] and [a, b, b] have equal sizes and each contains the other, so they count as
        // unchanged.
        if (oldItem != null && newItem != null) {
            if (oldItem.size != newItem.size) {
                return true
            }
            return !(oldItem.containsAll(newItem) && newItem.containsAll(oldItem))
        }
        return false
    }

    override fun convertResponse(item: List<Message>): List<Message> = item

    /**
     * Nothing to do before saving: [saveCallResult] replaces the cached list.
     */
    override fun saveToDb(dbSource: LiveData<List<Message>>) = Unit

    override fun saveCallResult(messages: List<Message>) {
        MessageDataManager.setFlaggedMessagesForChat(chatId, chatType, messages)
    }

    override fun createCall(): LiveData<ApiResponse<List<Message>>> {
        val params = ListFlaggedData(chatType, chatId)

        return FlaggedMessagesService.getFlaggedMessages(params)
    }
}
