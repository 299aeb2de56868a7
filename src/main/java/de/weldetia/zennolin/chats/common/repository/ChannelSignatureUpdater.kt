/*
 * Verifies a channel's signature only while its status is UNSET, then updates the chat in the
 * repository.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room

internal class ChannelSignatureUpdater(private val channel: Channel_Room) {

    suspend fun update() {
        channel.takeIf { it.signatureStatus == ChatAccessSignatureStatus.UNSET }?.run {
            ChatRepository.verifySignature(this)
        }
        // This runs for every channel, whether or not verification ran.
        ChatRepository.updateChat(channel)
    }
}
