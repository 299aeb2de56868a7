/*
 * Reacts to a chat-creation result: an error goes to the handler's error display, while success
 * applies the conversation, then starts a call.
 */
package de.weldetia.zennolin.contacts.details.model

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Conversation

class ContactActionHandlerOnCallClickedClosure1x1(private val handler: ContactActionHandler) : ContactActionHandler.ChatCreationCallback(handler) {
    override fun onError(error: Error) {
        handler.showErrorMessage(error)
    }

    override fun onSuccess(isEncrypted: Boolean, conversation: Conversation) {
        handler.applyChat(conversation)
        // False asks for a voice call, after applyChat so that the call targets this conversation.
        handler.startVoipCall(false)
        handler.adapter.header?.setLoadingContactButtons(false)
    }
}
