package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.other.UserKeyPairGenerator
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class ChannelRepositoryCreateEncryptedInvitationsClosure(
        private val channel: Channel_Room,
        private val newMembers: Set<Long>,
        private val message: String) : suspend (ProducerScope<Resource<Boolean>>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Resource<Boolean>>) {
        val encryptionKey = channel.encryptionKey
        // The key is needed to build invitations; if it is missing, one error is sent and the
        // channel is closed. The generator fetches the members' keys as soon as it is made.
        if (encryptionKey != null) {
            UserKeyPairGenerator(
                newMembers.toLongArray(),
                encryptionKey,
                ChannelRepositoryCreateEncryptedInvitationsClosure1x1(scope, channel, message)
            )
        } else {
            scope.trySend(
                Resource.error(
                    false,
                    "Chat encryption key does not exist."
                )
            )
            scope.close()
        }
        // Keeps the producer open until the channel is closed, either by the close above or by
        // whoever receives the result of the key pair generator; without it the producer would end
        // at once.
        scope.awaitClose { /* Do nothing */ }
    }
}
