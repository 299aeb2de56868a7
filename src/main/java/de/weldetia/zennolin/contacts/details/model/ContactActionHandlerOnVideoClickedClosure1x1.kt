package de.weldetia.zennolin.contacts.details.model

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Conversation

class ContactActionHandlerOnVideoClickedClosure1x1(private val handler: ContactActionHandler) : ContactActionHandler.ChatCreationCallback(handler) {
    override fun onError(error: Error) {
        handler.showErrorMessage(error)
    }

    override fun onSuccess(isEncrypted: Boolean, conversation: Conversation) {
        handler.applyChat(conversation)
        // True asks for a video call; applyChat must come first so the call targets this
        // conversation.
        handler.startVoipCall(true)
        // Loading ends only after the call has been started.
        handler.adapter.header?.setLoadingContactButtons(false)
    }
}
