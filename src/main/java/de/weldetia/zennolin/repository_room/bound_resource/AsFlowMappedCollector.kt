/*
 * Turns each upstream value into a success Resource tagged ROOM_DB, after logging it and caching
 * it on the outer room.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import de.jalvirio.zennolin.stashlog.LogUtils.logDebug
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.FlowCollector

class AsFlowMappedCollector(
    private val collector: FlowCollector<Resource<Any?>>,
    private val outer: NetworkAndDBBoundResourceRoomAsFlowInvokeSuspendInlinedMapClosure1x1
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        logDebug(outer.room.logTag, "DB UPDATE: $value")
        @Suppress("UNCHECKED_CAST")
        (outer.room as NetworkAndDBBoundResource_Room<Any?, *>).cacheResult(value)
        val result = Resource.success<Any?>(value, DataSource.ROOM_DB)
        collector.emit(result)
    }
}
