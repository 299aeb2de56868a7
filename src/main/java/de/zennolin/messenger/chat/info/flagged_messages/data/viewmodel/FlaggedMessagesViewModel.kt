/*
 * A thin ViewModel that passes list, flag and unflag requests to a FlaggedMessagesRepository and
 * returns its Resource-wrapped LiveData unchanged.
 */
package de.zennolin.messenger.chat.info.flagged_messages.data.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.chat.info.flagged_messages.data.model.MessageFlagResult
import de.zennolin.messenger.chat.info.flagged_messages.data.repository.FlaggedMessagesRepository
import androidx.lifecycle.LiveData

class FlaggedMessagesViewModel() : ViewModel() {
    companion object {
        /**
         * The instance is scoped to the fragment and outlives configuration changes; the provider
         * uses the no-argument constructor, so it gets the default repository.
         */
        fun obtain(fragment: Fragment): FlaggedMessagesViewModel =
            ViewModelProvider(fragment).get(FlaggedMessagesViewModel::class.java)
    }

    private var repository: FlaggedMessagesRepository = FlaggedMessagesRepository()

    /**
     * Runs the primary constructor first, so a default repository is built and then replaced by
     * the one passed in.
     */
    constructor(repository: FlaggedMessagesRepository) : this() {
        this.repository = repository
    }

    fun getFlagResult(messageID: Long): LiveData<Resource<MessageFlagResult>> =
        repository.flag(messageID)

    fun getFlaggedMessages(chatType: ChatType, chatID: Long): LiveData<Resource<List<Message>>> =
        repository.getAll(chatType, chatID)

    fun getUnflagResult(messageID: Long): LiveData<Resource<MessageFlagResult>> =
        repository.unflag(messageID)
}
