package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.other.extensions.currentTimestamp
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room

/**
 * Clears a chat's stored key, signature and signature status and saves the chat, but only when the
 * given result's data is true.
 */
class ResetChatKeysOnSuccess(private val room: BaseChat_Room) : suspend (Resource<Boolean>) -> Unit {
    override suspend operator fun invoke(state: Resource<Boolean>) {
        // Only clear the local key data once the server reported success
        if (state.data.isTrue()) {
            room.encryptionKey = null
            room.keyTimestamp = currentTimestamp()
            room.keySignature = ""
            room.signatureStatus = ChatAccessSignatureStatus.UNSET
            // Saved only after all four fields are set, so the stored chat holds the reset state
            // as a whole.
            ChatRepository.saveChatToDb(room)
        }
    }
}
