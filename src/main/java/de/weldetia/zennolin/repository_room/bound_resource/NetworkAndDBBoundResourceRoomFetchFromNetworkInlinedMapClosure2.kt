/*
 * A Flow whose collect runs the upstream through a FetchFromNetworkErrorCollector, holding the
 * cached value and response that collector reads, so each upstream emission becomes an error
 * Resource built from them.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkAndDBBoundResourceRoomFetchFromNetworkInlinedMapClosure2(
    val upstream: Flow<*>,
    val room: NetworkAndDBBoundResource_Room<*, *>,
    val cached: Any?,
    val response: ApiResponse<*>
) : Flow<Resource<Any?>> {
    override suspend fun collect(collector: FlowCollector<Resource<Any?>>): Unit =
        upstream.collect(FetchFromNetworkErrorCollector(collector, this))
}
