/*
 * A suspend function object that, when run, removes a folder from cloud time storage for the
 * model's type and owner, then reports success.
 */
package de.weldetia.zennolin.settings.ui.about

import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.CoroutineScope

internal class LogCloudUploadLambda(
    private val folderId: Long,
    private val model: LogExportViewModel,
    private val type: LogFileModel.LogFileType,
    private val list: List<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CloudRepository.removeFolderFromTimeStorage(folderId, model.type, model.ownerId)
        // Emits only after the removal call returns; the result holds the given file names, with
        // its counter defaulting to their count, and marks the API as its source.
        model.resultFlow.emit(Resource.success(LogFileModel(type, list), DataSource.API))
    }
}
