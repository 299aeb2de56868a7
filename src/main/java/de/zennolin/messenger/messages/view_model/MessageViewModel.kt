/*
 * Exposes message data to the UI without keeping any state, so its methods can be called in any
 * order. Each method forwards its arguments to one MessageRepository call and returns the result
 * through toLiveData. The convenience methods only fill in default values. They lead into two
 * general methods: getMessagesBeforeFiltered, which calls loadNewMessages, and
 * getMessagesPageBefore, which calls loadOldMessages.
 */
package de.zennolin.messenger.messages.view_model

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Seen
import de.zennolin.messenger.messages.repository.MessageRepository
import java.util.Date

class MessageViewModel : BaseViewModel() {

    fun getMessageSeen(messageID: Long): LiveData<Resource<List<Seen>>> =
        MessageRepository.listMessageSeenUsers(messageID).toLiveData()

    fun getChatMessages(chatType: ChatType, chatID: Long): LiveData<Resource<List<UIMessage>>> =
        MessageRepository.loadMessages(chatType, chatID).toLiveData()

    /**
     * Passes no timestamp and an unread value of false, so loadNewMessages receives null and
     * false.
     */
    @JvmOverloads
    fun getLatestMessages(
        chatType: ChatType,
        chatID: Long
    ): LiveData<Resource<List<UIMessage>>> = getMessagesBeforeFiltered(chatType, chatID)

    @JvmOverloads
    fun getMessagesBefore(
        chatType: ChatType,
        chatID: Long,
        date: Date?
    ): LiveData<Resource<List<UIMessage>>> = getMessagesBeforeFiltered(chatType, chatID, date)

    @JvmOverloads
    fun getMessagesBeforeFiltered(
        chatType: ChatType,
        chatID: Long,
        lastMessageTimestamp: Date? = null,
        unread: Boolean = false
    ): LiveData<Resource<List<UIMessage>>> = MessageRepository.loadNewMessages(
        chatType,
        chatID,
        lastMessageTimestamp,
        unread
    ).toLiveData()

    /**
     * Fixes the page size at 60 and passes no cutoff date. For example, offset 120 asks
     * loadOldMessages for 60 messages starting at offset 120.
     */
    @JvmOverloads
    fun getMessagesWithLimit(
        chatType: ChatType,
        chatID: Long,
        offset: Int
    ): LiveData<Resource<List<UIMessage>>> = getMessagesPageBefore(chatType, chatID, 60, offset, null)

    @JvmOverloads
    fun getMessagesPage(
        chatType: ChatType,
        chatID: Long,
        limit: Int,
        offset: Int
    ): LiveData<Resource<List<UIMessage>>> = getMessagesPageBefore(chatType, chatID, limit, offset, null)

    /**
     * The limit defaults to 60 and before defaults to null, which is the same cutoff that every
     * paging wrapper above passes.
     */
    @JvmOverloads
    fun getMessagesPageBefore(
        chatType: ChatType,
        chatID: Long,
        limit: Int = 60,
        offset: Int,
        before: Date? = null
    ): LiveData<Resource<List<UIMessage>>> = MessageRepository.loadOldMessages(
        chatType,
        chatID,
        limit,
        offset,
        before
    ).toLiveData()
}
