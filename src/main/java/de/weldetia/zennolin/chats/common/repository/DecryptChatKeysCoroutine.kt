/*
 * For each room, merges in the cached room of the same type and id, then re-caches the room. If
 * the room has a key that is not yet decrypted, it tries to decrypt that key with the current
 * user's private key. When that works, the chat's last message is processed through
 * MessageRepository; when it fails, ChatRepository.decryptChat is tried. Rooms without a key skip
 * decryption, and a null private key is only logged.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.other.extensions.currentUserInformation
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin_api.model.enums.ChatType
import de.jalvirio.zennolin.stashlog.log
import de.zennolin.messenger.messages.repository.MessageRepository
import kotlinx.coroutines.CoroutineScope

internal fun decryptChatKeys(
    scope: CoroutineScope,
    rooms: Collection<BaseChat_Room>,
    repository: ChatRepository,
) {
    rooms.forEach { room ->
        val cache = ChatRepository.getCache(room.chatType)
        room.mergeFrom(cache?.get(room.id) as BaseChat_Room?)

        room.encryptionKey?.let { chatKey ->
            val decrypted = chatKey.isDecrypted()
            currentUserInformation().getPrivateKey()?.let { privateKey ->
                if (decrypted.isFalse()) {
                    chatKey.decryptWithPrivateKey(privateKey)
                    if (chatKey.isDecrypted()) {
                        MessageRepository.processLastMessage(room.id, room.chatType)
                    }
                    if (chatKey.isDecrypted().isFalse()) {
                        scope.log("Encryption key for chat ${room.id} could not be decrypted, try the hard way..."
                        )
                        ChatRepository.decryptChat(room)
                    }
                }
            } ?: repository.log("Couldn't decrypt, because private key was null")
        }
        ChatRepository.cacheChat(room)
    }
}
