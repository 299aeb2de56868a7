/*
 * A suspend callback that puts a live location's message ID into the repository's cancelled set.
 * It then does the same steps as the deduplicator: message lookup, optional decryption, storage,
 * flow emission and event posting.
 */
package de.zennolin.messenger.chat.main.attachment.live_location

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.decryptLocation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.suspendCoroutine

internal class LiveLocationShareEmitter(private val location: LiveLocation) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The ID is added before the lookup, so it stays in the set even when no message is found.
        // Later deduplicator runs for this ID then return early.
        LiveLocationRepository.cancelledMessageIds.add(location.messageID)

        // Suspends until MessageResumer resumes the continuation with the looked-up message.
        val message = suspendCoroutine { continuation -> MessageDataManager.INSTANCE.getMessage(location.messageID, MessageResumer(continuation)) }

        if (message == null) return

        val chatId = message.targetId
        val chatType = message.chatType

        if (location.isEncrypted) {
            ChatDataManager.getEncryptionKey(message.chatType, message.targetId)?.let { location.decryptLocation(it) }
        }

        MessageDataManager.updateMessageLocationDB(location.messageID, location)

        LiveLocationRepository.mutableFlow.emit(LiveLocationShare(location, chatId, chatType))

        MessageDataManager.getEventBus().post(MessageDataManager.MessageLiveLocationUpdatedEvent(location.messageID, location))
    }
}
