/*
 * A Flow whose every collect runs the upstream again through a FetchFromNetworkMappedCollector,
 * turning each value into a ROOM_DB success Resource without caching it.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkAndDBBoundResourceRoomFetchFromNetworkInlinedMapClosure(
    val upstream: Flow<*>,
    val room: NetworkAndDBBoundResource_Room<*, *>
) : Flow<Resource<Any?>> {
    override suspend fun collect(collector: FlowCollector<Resource<Any?>>): Unit =
        upstream.collect(FetchFromNetworkMappedCollector(collector, this))
}
