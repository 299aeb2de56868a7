/*
 * Exposes a resource flow of files as a flow of their Long ids, skipping entries without a file or
 * id.
 */
package de.zennolin.messenger.log.export

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedNotNullFlow(private val flow: Flow<Resource<File_Room>>) : Flow<Long> {
    /**
     * Each collect starts its own collection of the upstream flow through a fresh
     * MappedNotNullCollector.
     */
    override suspend fun collect(collector: FlowCollector<Long>) =
        flow.collect(MappedNotNullCollector(collector))
}
