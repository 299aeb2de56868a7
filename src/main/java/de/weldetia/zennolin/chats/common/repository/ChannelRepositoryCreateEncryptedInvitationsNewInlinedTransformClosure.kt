/*
 * Runs a key pair flow through EncryptedUserKeyPairsCollector so that successful results become
 * invitation results for the channel, all emitted into one collector.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.encryption.repository.EncryptRepository.GeneratedUserKeyPairs
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelRepositoryCreateEncryptedInvitationsNewInlinedTransformClosure(
        private val generateFlow: Flow<Resource<out GeneratedUserKeyPairs>>,
        private val channel: Channel_Room,
        private val message: String) : suspend (FlowCollector<Resource<out GeneratedUserKeyPairs>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Resource<out GeneratedUserKeyPairs>>) {
        // Suspends until generateFlow completes; any invite flow is emitted inline, before the
        // next value is taken.
        generateFlow.collect(EncryptedUserKeyPairsCollector(collector, channel, message))
    }
}
