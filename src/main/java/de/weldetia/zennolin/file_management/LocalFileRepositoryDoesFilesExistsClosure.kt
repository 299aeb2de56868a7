/*
 * Streams (source, exists) pairs for a set of file sources by watching local-file lists once per
 * distinct file type and turning each emitted list into pairs through MatchingFileSourceEmitter.
 */
package de.weldetia.zennolin.file_management

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Emits availability updates for the given [sources], collected per file type.
 */
internal class LocalFileRepositoryDoesFilesExistsClosure(private val sources: Array<out FileSource>) :
    suspend (FlowCollector<Pair<FileSource, Boolean>>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Pair<FileSource, Boolean>>
    ) {
        // Each `collect` suspends until that type's flow ends, so file types are handled one after
        // another. No two types are watched concurrently.
        sources.distinctBy { it.fileType }.forEach { currSource ->
            val localFiles = LocalFileRepository.localFilesFlow(
                currSource.fileType,
                *sources
            )
            flow(
                LocalFileRepositoryDoesFilesExistsClosure1x1(
                    localFiles,
                    MatchingFileSourceEmitter(sources)
                )
            ).collect(collector)
        }
    }
}
