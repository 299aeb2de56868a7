/*
 * Collecting it re-emits, as a bare Resource.Status, each resource of the subscribed-channel flow
 * for search, passing that flow's own completion through to the collector.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/**
 * Emits the loading status of the subscribed channels matching [search].
 */
internal class ObserveStatusFlow(private val search: String?) : suspend (FlowCollector<Resource.Status>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Resource.Status>) {
        collector.emitAll(ChannelRepository.getSubscriptedChannels(true, search).map { it.status })
    }
}
