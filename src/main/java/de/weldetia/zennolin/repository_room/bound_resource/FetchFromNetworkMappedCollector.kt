/*
 * Wraps each upstream value as a success Resource tagged ROOM_DB and forwards it downstream after
 * logging it; unlike AsFlowMappedCollector it does not call cacheResult.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import de.jalvirio.zennolin.stashlog.LogUtils.logDebug
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.FlowCollector

class FetchFromNetworkMappedCollector(
    private val collector: FlowCollector<Resource<Any?>>,
    private val outer: NetworkAndDBBoundResourceRoomFetchFromNetworkInlinedMapClosure
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        logDebug(outer.room.logTag, "[Fetch] DB UPDATE: $value")
        val result = Resource.success<Any?>(value, DataSource.ROOM_DB)
        collector.emit(result)
    }
}
