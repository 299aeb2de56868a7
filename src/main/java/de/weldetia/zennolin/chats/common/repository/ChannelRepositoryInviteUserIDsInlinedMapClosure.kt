package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.repository.Resource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits every resource of the upstream flow with its data replaced by null.
 */
class ChannelRepositoryInviteUserIDsInlinedMapClosure(private val upstream: Flow<Resource<*>>) : Flow<Resource<*>> {
    override suspend fun collect(collector: FlowCollector<Resource<*>>) {
        // Only status is passed on: every item keeps its place in the stream but loses its
        // payload.
        upstream.collect { collector.emit(it.withData(null)) }
    }
}
