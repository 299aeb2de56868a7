/*
 * Adapts MessageDataManager's message callback to a coroutine Continuation, resuming it with the
 * received message, which may be null.
 */
package de.zennolin.messenger.chat.main.attachment.live_location

import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin_api.model.messages.Message
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class MessageResumer(
    private val continuation: Continuation<Message?>
) : MessageDataManager.GetMessageListener {

    override fun onMessageReceived(message: Message?) {
        continuation.resume(message)
    }
}
