/*
 * A Flow that collects its upstream again on each collect, through an AsFlowMappedCollector, so
 * every upstream value is cached on room and re-emitted as a Resource.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkAndDBBoundResourceRoomAsFlowInvokeSuspendInlinedMapClosure1x1(
    val upstream: Flow<*>,
    val room: NetworkAndDBBoundResource_Room<*, *>
) : Flow<Resource<Any?>> {
    override suspend fun collect(collector: FlowCollector<Resource<Any?>>): Unit =
        upstream.collect(AsFlowMappedCollector(collector, this))
}
