/*
 * Adapts the callbacks of a user key pair generator into resources sent through a producer scope.
 * A key error sends one error resource and closes the scope. Loaded key pairs go with the channel
 * room and key to ChannelRepository.inviteUserKeyPairs, and its results are forwarded in order.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.other.UserKeyPairGenerator
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.connection.Error
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

/**
 * Forwards invitation results into the producer scope and closes it on key-pair errors, on the
 * first unsuccessful resource, or once all results have been forwarded.
 */
class ChannelRepositoryCreateEncryptedInvitationsClosure1x1(
    private val scope: ProducerScope<Resource<Boolean>>,
    private val room: Channel_Room,
    private val key: String
) : UserKeyPairGenerator.IUserKeyGetListener {

    override fun onError(error: Error?) {
        error.logApiError()
        // A null error still becomes an error resource, with an empty message, so the consumer
        // sees a failure before the close.
        val resource = error?.let { Resource.error(false, it) } ?: Resource.error(
            false,
            ""
        )
        scope.trySend(resource)
        scope.close()
    }

    override fun onKeysLoaded(keyPairs: Array<UserKeyPair>) {
        scope.launch {
            ChannelRepository.inviteUserKeyPairs(room, keyPairs.toList(), key).collect {
                scope.send(it)
                if (!it.isSuccessful) {
                    scope.close()
                }
            }
            // This ends the producer after every result has been forwarded without a failure.
            scope.close()
        }
    }
}
