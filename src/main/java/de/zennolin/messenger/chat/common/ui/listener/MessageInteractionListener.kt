package de.zennolin.messenger.chat.common.ui.listener

import de.weldetia.zennolin.chat.adapter.ChatAdapter
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin_api.model.cloud.File

/**
 * Gives every click callback an empty body, so implementers override only the events they handle.
 */
interface MessageInteractionListener : ChatAdapter.OnItemClickListener {

    /**
     * All arguments may be null, so overrides must check them before use.
     */
    override fun onMessageClicked(message: BaseChatMessageModel?) {}

    override fun onMessageLongClicked(message: BaseChatMessageModel?) {}

    override fun onFileClicked(message: BaseChatMessageModel?, file: MessageFileUiModel?) {}

    override fun onQuotedMessageClicked(message: BaseChatMessageModel?) {}

    override fun onFileLongClicked(message: BaseChatMessageModel?, file: MessageFileUiModel?) {}

    override fun onSenderClicked(messageModel: BaseChatMessageModel?) {}

    override fun onCloudFileClicked(file: File?, message: BaseChatMessageModel?) {}

    override fun onMessageStatusClicked(message: BaseChatMessageModel?) {}
}
