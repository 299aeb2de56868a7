/*
 * Reports whether the files behind FileSource entries are present on the device, combining Room
 * rows with checks on disk. checkFileExistence sorts a LocalFile into plain, encrypted, their
 * deprecated variants or absent, using the transfer manager and crypto utilities to hold back
 * files that are still downloading or decrypting. localFilesFlow queries Room in chunks and adds
 * placeholder LocalFile entries for sources that have no row. The availability flows report
 * local-only sources as unavailable straight away and drop repeated values per file.
 */
package de.weldetia.zennolin.file_management

import de.weldetia.zennolin.file_management.FileCryptoUtils.EncryptedFileType
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.file_management.LocalFile.Companion.fromFileSource
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.utils.FileUtils.ExistingFileType
import de.weldetia.zennolin.utils.FileUtils.ExistsCheckResult
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform

object LocalFileRepository: BaseRepository() {

    /**
     * Returns true for any encrypted type, but only while no download is running for the source.
     */
    private fun isEncryptedWithoutKey(fileType: EncryptedFileType, fileSource: FileSource): Boolean {
        return fileType != EncryptedFileType.NONE && !App.getFileTransferManager().isDownloading(fileSource)
    }

    internal fun checkFileExistence(
        localFile: LocalFile,
        fileSource: FileSource
    ): ExistsCheckResult {
        val file = localFile.localFile
        // A mismatch between the stored change identifier and the source's update identifier turns
        // LOCAL or ENCRYPTED into its deprecated variant.
        val fileSourceHadChanges = localFile.changeIdentifier != fileSource.updateIdentifier
        if (isPlainFileAvailable(file, fileSource))
            return ExistsCheckResult(
                if (fileSourceHadChanges) ExistingFileType.LOCAL_DEPRECATED else ExistingFileType.LOCAL,
                file
            )


        // This step is reached only when the file is missing, decrypting or downloading, and a
        // running download always falls through to NONE.
        val fileType = FileCryptoUtils.detectEncryptedFileType(file)
        if (isEncryptedWithoutKey(fileType, fileSource))
            return ExistsCheckResult(
                if (fileSourceHadChanges) ExistingFileType.ENCRYPTED_DEPRECATED else ExistingFileType.ENCRYPTED,
                file
            )

        // The absent case carries no file.
        return ExistsCheckResult(ExistingFileType.NONE, null)
    }

    /**
     * An existing file still counts as unavailable while its source is being decrypted or
     * downloaded.
     */
    private fun isPlainFileAvailable(file: File, fileSource: FileSource): Boolean =
        file.exists() && !FileCryptoUtils.isDecrypting(fileSource) && !App.getFileTransferManager().isDownloading(fileSource)

    internal fun fileExistenceFlow(
        vararg sources: FileSource
    ): Flow<Pair<FileSource, Boolean>> = flow(LocalFileRepositoryDoesFilesExistsClosure(sources))

    internal fun localFilesFlow(type: FileType, vararg sources: FileSource): Flow<List<LocalFile>> {
        val sourcesChunks = mutableListOf<Flow<List<LocalFile>>>()
        // the ids are queried in chunks of this size
        val chunkSize = 500
        // For example, 700 sources give 700 / 500 + 1 = 2 chunks, sliced as 0..499 and 500..699,
        // with min keeping the last slice inside the array.
        val sizeOfChunks = sources.size / chunkSize + 1
        for (i in 0 until sizeOfChunks) {
            val sourcesOfChunk = sources.slice(i * chunkSize until min((i + 1) * chunkSize, sources.size))

            val ids = sourcesOfChunk.map { it.fileID }.toLongArray()
            sourcesChunks += BaseRepository.getEncryptedDatabase()
                .localFileDao()
                .getFilesWithIds(type, *ids)
                .transform {
                    logDebug("LOCAL FILES // Changes in Room entity!")
                    emit(it)
                    // When fewer rows than sources come back, a second list holds placeholders
                    // built with fromFileSource for ids without a row, so collectors see them as
                    // not available locally.
                    if (it.size != sourcesOfChunk.size) {
                        logDebug("LOCAL FILES // Missing files, create them to emit that files aren't available local!")
                        emit(sourcesOfChunk.mapNotNull { source ->
                            if (it.none { localFile -> localFile.id == source.fileID }) source.fromFileSource() else null
                        })
                    } else {
                        logDebug("LOCAL FILES // Size is how expected!")
                    }
                }
        }

        // Merging interleaves the chunk flows, so each emitted list covers only part of one chunk,
        // never the whole request.
        return sourcesChunks.merge()
    }

    fun areLocalFilesAvailable(vararg fileSources: FileSource): Flow<Pair<FileSource, Boolean>> = flow {
        val emittedCache = mutableMapOf<Long, Boolean>()
        val dbFileSources = mutableListOf<FileSource>()
        val localOnlyCache = mutableListOf<Pair<FileSource, Boolean>>()
        for (source in fileSources) {
            // Local-only sources skip the database check and are reported as false.
            if (source.properties.isLocalOnly()) {
                localOnlyCache.add(source to false)
            } else {
                dbFileSources.add(source)
            }
        }

        if (localOnlyCache.isNotEmpty()) {
            // These results are emitted before any database result.
            emitAll(localOnlyCache.toList().asFlow())
            localOnlyCache.clear()
        }

        emitAll(fileExistenceFlow(sources = dbFileSources.toTypedArray()).filter {
            logDebug("LOCAL FILES // Filter changes to find new ones")
            when {
                // The cache is keyed by fileID and drops repeated values. The first value for a
                // file always passes because a missing entry is null, so true, true, false emits
                // only true, then false.
                emittedCache[it.first.fileID] == it.second -> {
                    logDebug("LOCAL FILES // ${it.first.properties.name} // nothing changed, ignore."
                    )
                    false
                }
                else                                            -> {
                    logDebug("LOCAL FILES // ${it.first.properties.name} // Changed to ${it.second}."
                    )
                    emittedCache[it.first.fileID] = it.second
                    true
                }
            }
        })
    }.flowOn(coroutineContext)

    /**
     * @param[fileSource] The FileSource to be searched
     * @return A Flow containing Booleans, that tell if a file is available
     */
    fun isLocalFileAvailable(fileSource: FileSource): Flow<Boolean> =
        flow(LocalFileRepositoryIsLocalFileAvailableClosure(fileSource))
            .distinctUntilChanged()
            .flowOn(coroutineContext)

}
