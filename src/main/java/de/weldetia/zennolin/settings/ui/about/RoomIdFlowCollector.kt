/*
 * Receives file resources and forwards only their ids to the wrapped collector.
 */
package de.weldetia.zennolin.settings.ui.about

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import kotlinx.coroutines.flow.FlowCollector

class RoomIdFlowCollector(
    private val collector: FlowCollector<Long>,
    private val outer: LogExportViewModelExportLogToCloudInvokeSuspendInlinedMapNotNullClosure1x1
) : FlowCollector<Resource<File_Room>> {
    override suspend fun emit(value: Resource<File_Room>) {
        // A resource with no data, or whose data has a null id, is dropped, so downstream sees
        // only non-null ids.
        value.data?.id?.let { collector.emit(it) }
    }

}
