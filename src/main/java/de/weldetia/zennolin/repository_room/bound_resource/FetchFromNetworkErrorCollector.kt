/*
 * Maps every upstream emission to an error Resource that carries the outer closure's cached data
 * and its response error; the emitted value itself is only logged.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import de.jalvirio.zennolin.stashlog.LogUtils.logDebug
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.response.ApiErrorResponse
import kotlinx.coroutines.flow.FlowCollector

class FetchFromNetworkErrorCollector(
    private val collector: FlowCollector<Resource<Any?>>,
    private val outer: NetworkAndDBBoundResourceRoomFetchFromNetworkInlinedMapClosure2
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        logDebug(outer.room.logTag, "[Fetch] DB UPDATE: $value")
        // Precondition: outer.response is an ApiErrorResponse, else this cast throws
        // ClassCastException.
        val error = (outer.response as ApiErrorResponse<*>).error
        val result = Resource.error<Any?>(
            outer.cached,
            error,
            if (outer.cached == null) DataSource.NONE else DataSource.ROOM_DB
        )
        collector.emit(result)
    }
}
