/*
 * Emits whether a single file source is available locally. It emits false at once if the source is
 * encrypted without a key. Otherwise it emits one value for each database update of the row with
 * the source's id and type.
 */
package de.weldetia.zennolin.file_management

import de.weldetia.zennolin.file_management.LocalFile.Companion.fromFileSource
import de.weldetia.zennolin.repository_room.BaseRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

/**
 * Emits availability updates of the given [source].
 */
internal class LocalFileRepositoryIsLocalFileAvailableClosure(private val source: FileSource) :
    suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Boolean>
    ) {
        // Returning here means the database is never queried for such a source.
        if (source.properties.isEncryptedWithoutKey()) {
            collector.emit(false)
            return
        }
        // When no row matches, a LocalFile built from the source itself is checked instead, so a
        // missing row still yields an existence result.
        BaseRepository.getEncryptedDatabase().localFileDao()
            .getFileWithId(source.fileID, source.fileType)
            .collect { localFile ->
                collector.emit(
                    LocalFileRepository
                        .checkFileExistence(localFile ?: source.fromFileSource(), source)
                        .exists()
                )
            }
    }
}
