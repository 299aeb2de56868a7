package de.weldetia.zennolin.file_management

import de.weldetia.zennolin.other.extensions.logDebug
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes an Array of FileSources, checks whether they exist and emit a [Pair] of availability to
 * the collector.
 *
 * @property sources Array of FileSources to check for existence.
 * @constructor A new Emitter with explicit [sources].
 */
internal class MatchingFileSourceEmitter(
    private val sources: Array<out FileSource>,
) : suspend (FlowCollector<Pair<FileSource, Boolean>>, List<LocalFile>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Pair<FileSource, Boolean>>,
        value: List<LocalFile>
    ) {
        // Runs once per emitted list of local files and emits one pair per file, in list order,
        // skipping files that have no matching source.
        collector.logDebug("LOCAL FILES // Change, search for FileSources...")
        var first: LocalFile
        var foundSource: FileSource?
        for (file in value) {
            first = file
            // Matched by file id only; if several sources share an id, the first one in the array
            // wins.
            foundSource = sources.firstOrNull { it.fileID == first.id }
            // a local file without matching source is skipped
            if (foundSource == null) continue
            collector.logDebug("LOCAL FILES // ${first.localFileName} // FileSource found, emit Pair.")
            collector.emit(
                Pair(
                    foundSource,
                    LocalFileRepository.checkFileExistence(first, foundSource)
                        .exists()
                )
            )
        }
    }
}
