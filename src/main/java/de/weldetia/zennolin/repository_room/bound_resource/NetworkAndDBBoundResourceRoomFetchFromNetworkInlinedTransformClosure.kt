/*
 * A suspend function that, given a collector, collects the stored flow and, for each value, logs
 * it, caches it on room and emits it as a success Resource.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import de.jalvirio.zennolin.stashlog.LogUtils.logDebug
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkAndDBBoundResourceRoomFetchFromNetworkInlinedTransformClosure(
    private val flow: Flow<*>,
    private val room: NetworkAndDBBoundResource_Room<*, *>
) : suspend (FlowCollector<Resource<Any?>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Resource<Any?>>) {
        flow.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                logDebug(room.logTag, "[Fetch] DB UPDATE: $value")
                @Suppress("UNCHECKED_CAST")
                (room as NetworkAndDBBoundResource_Room<Any?, *>).cacheResult(value)
                // The map collectors in this package tag their successes ROOM_DB, but this one
                // reports API even though the value was also cached.
                collector.emit(Resource.success<Any?>(value, DataSource.API))
            }
        })
    }
}
