/*
 * Closes an export run by telling the cloud repository the uploads are finished, then publishing
 * the uploaded file names as a successful result.
 */
package de.zennolin.messenger.log.export

import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource

internal class UploadFileNamesTask(
    private val time: Long,
    private val model: LogExportViewModel,
    private val type: LogFileModel.LogFileType,
    private val names: List<String>,
) {
    internal suspend fun run() {
        // Runs before the emit below, so collectors see the names only after the finish notice has
        // gone out.
        CloudRepository.notifyUploadsFinished(
            time,
            model.conversationType,
            model.accountId
        )
        val logFileModel = LogFileModel(type, names)
        // The result is marked as coming from the API.
        model.logFileFlow.emit(Resource.success(logFileModel, DataSource.API))
    }
}
