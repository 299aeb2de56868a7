/*
 * Turns each collected resource into the id of the file it carries and passes that id on.
 */
package de.zennolin.messenger.log.export

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import kotlinx.coroutines.flow.FlowCollector

class MappedNotNullCollector<T>(
    private val collector: FlowCollector<Long>
) : FlowCollector<T> {
    /**
     * A value that is not a Resource fails the cast, and a null file or id emits nothing.
     */
    override suspend fun emit(resource: T) {
        ((resource as Resource<*>).component2() as File_Room?)?.id?.let { collector.emit(it) }
    }
}
