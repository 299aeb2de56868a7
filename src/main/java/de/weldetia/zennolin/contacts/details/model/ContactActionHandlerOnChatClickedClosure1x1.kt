package de.weldetia.zennolin.contacts.details.model

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Conversation

class ContactActionHandlerOnChatClickedClosure1x1(private val handler: ContactActionHandler) : ContactActionHandler.ChatCreationCallback(handler) {
    override fun onError(error: Error) {
        handler.showErrorMessage(error)
    }

    override fun onSuccess(isEncrypted: Boolean, conversation: Conversation) {
        handler.applyChat(conversation)
        // openChat takes no argument and opens the chat stored by applyChat, so the order of
        // these two calls matters.
        handler.openChat()
        // The header is optional; without one, loading is not reset.
        handler.adapter.header?.setLoadingContactButtons(false)
    }
}
