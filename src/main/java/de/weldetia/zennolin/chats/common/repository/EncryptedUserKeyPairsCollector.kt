/*
 * Turns key pair results into invitation results: a success with at least one user key pair is
 * invited into the channel, and any other result is forwarded unchanged.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.encryption.repository.EncryptRepository.GeneratedUserKeyPairs
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

class EncryptedUserKeyPairsCollector(
        private val collector: FlowCollector<Resource<out GeneratedUserKeyPairs>>,
        private val channel: Channel_Room,
        private val message: String) : FlowCollector<Resource<out GeneratedUserKeyPairs>> {

    override suspend fun emit(value: Resource<out GeneratedUserKeyPairs>) {
        val generatedKeys = value.data
        // Non-success results, null data and an empty key pair list skip the invite call.
        if (value.isSuccess() && generatedKeys != null && generatedKeys.userKeyPairs.isNotEmpty()) {
            val inviteFlow = ChannelRepository
                    .inviteUserKeyPairs(channel, generatedKeys.userKeyPairs, message)
                    .map { it.withData(generatedKeys) }
            collector.emitAll(inviteFlow)
        } else {
            collector.emit(value)
        }
    }
}
