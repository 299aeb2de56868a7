/*
 * Turns a flow of file resources into a flow of their ids, skipping any resource whose data or id
 * is null.
 */
package de.weldetia.zennolin.settings.ui.about

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LogExportViewModelExportLogToCloudInvokeSuspendInlinedMapNotNullClosure1x1(
    private val source: Flow<Resource<File_Room>>
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // Each collection of this flow starts a new collection of the source.
        source.collect(RoomIdFlowCollector(collector, this))
    }
}
