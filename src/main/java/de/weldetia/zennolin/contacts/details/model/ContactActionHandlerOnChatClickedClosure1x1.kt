package de.weldetia.zennolin.contacts.details.model

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Conversation

class ContactActionHandlerOnChatClickedClosure1x1(private val handler: ContactActionHandler) : ContactActionHandler.ChatCreationCallback() {
    override fun onError(error: Error) {
        handler.reportError(error)
    }

    override fun onConversationReady(isEncrypted: Boolean, conversation: Conversation) {
        handler.setChatFor(conversation)
        // openChatFor takes no argument and opens the chat stored by setChatFor, so the order of
        // these two calls matters.
        handler.openChatFor()
        // The header is optional; without one, loading is not reset.
        handler.adapter.header?.setLoading(false)
    }
}
