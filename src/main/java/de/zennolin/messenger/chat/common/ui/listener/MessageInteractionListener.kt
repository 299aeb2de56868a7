package de.zennolin.messenger.chat.common.ui.listener

import de.weldetia.zennolin.chat.adapter.ChatAdapter
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin_api.model.cloud.File

/**
 * Gives every click callback an empty body, so implementers override only the events they handle.
 * The clicks of the chat adapter are handed on to the matching callbacks.
 */
interface MessageInteractionListener : ChatAdapter.OnItemClickListener {

    /**
     * All arguments may be null, so overrides must check them before use.
     */
    fun onMessageClick(messageModel: BaseChatMessageModel?) {}

    fun onMessageLongClick(messageModel: BaseChatMessageModel?) {}

    fun onFileClick(messageModel: BaseChatMessageModel?, fileModel: MessageFileUiModel?) {}

    fun onAnswerClick(messageModel: BaseChatMessageModel?) {}

    fun onSecondaryClick(messageModel: BaseChatMessageModel?) {}

    fun onStopLiveLocationClick(messageModel: BaseChatMessageModel?) {}

    fun onMessageSelected(messageModel: BaseChatMessageModel?) {}

    override fun onMessageClicked(message: BaseChatMessageModel?) = onMessageClick(message)

    override fun onMessageLongClicked(messageModel: BaseChatMessageModel?) = onMessageLongClick(messageModel)

    override fun onMessageOptionsClicked(message: BaseChatMessageModel?) {}

    override fun onFileClicked(file: File?, messageModel: BaseChatMessageModel?) {}

    override fun onMessageFileClicked(fileModel: MessageFileUiModel?) = onFileClick(null, fileModel)
}
