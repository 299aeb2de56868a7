/*
 * A suspend callback that refreshes one received live location. It skips the location when its
 * message ID is in the repository's cancelled set. Otherwise it loads the message, decrypts the
 * location with the chat key when needed, stores it, emits it on the repository flow and posts an
 * update event.
 */
package de.zennolin.messenger.chat.main.attachment.live_location

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.decryptLocation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class LiveLocationShareDeduplicator(private val location: LiveLocation) : suspend (CoroutineScope) -> Unit {

    /**
     * Resumes the waiting lookup with the message or null; a continuation can be resumed only
     * once.
     */
    internal class MessageFetchCallback(private val continuation: Continuation<Message?>) : MessageDataManager.GetMessageListener {
        override fun onMessageReceived(message: Message?) {
            continuation.resume(message)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // skip locations whose message is already being shared
        if (LiveLocationRepository.cancelledMessageIds.contains(location.messageID)) return

        // Turns the listener-based lookup into a suspension that waits until MessageFetchCallback
        // delivers the result.
        val message = suspendCoroutine { continuation -> MessageDataManager.INSTANCE.getMessage(location.messageID, MessageFetchCallback(continuation)) }

        // No message for this ID means nothing is stored, emitted or posted.
        if (message == null) return

        val chatId = message.targetId
        val chatType = message.chatType

        // Decryption runs only when the chat has a key; without one, the location is still stored
        // and published.
        if (location.isEncrypted) {
            ChatDataManager.getEncryptionKey(message.chatType, message.targetId)?.let { location.decryptLocation(it) }
        }

        MessageDataManager.updateMessageLocationDB(location.messageID, location)

        LiveLocationRepository.mutableFlow.emit(LiveLocationShare(location, chatId, chatType))

        MessageDataManager.getEventBus().post(MessageDataManager.MessageLiveLocationUpdatedEvent(location.messageID, location))
    }
}
