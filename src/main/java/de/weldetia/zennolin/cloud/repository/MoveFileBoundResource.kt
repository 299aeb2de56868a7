/*
 * Moves one file or folder on the server into a target folder. It mirrors the move in the
 * encrypted database only when the server confirms it. createCall sends the id, the folder flag
 * and the target as CloudMoveData. The base class passes the boolean answer to saveCallResult,
 * which delegates to onMoved.
 */
package de.weldetia.zennolin.cloud.repository

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin_api.params.cloud.CloudMoveData
import de.weldetia.zennolin_api.response.ApiResponse

class MoveFileBoundResource(
    private val fileId: Long,
    private val isFolder: Boolean,
    private val folderId: Long
) : NewNetworkBoundResource<Boolean>() {

    override fun createCall(): LiveData<ApiResponse<Boolean>> = CloudRepository.service.moveFile(
        CloudMoveData(
            fileID = fileId,
            isFolder = isFolder,
            targetFolderID = this.folderId
        )
    )

    override fun saveCallResult(item: Boolean) {
        onMoved(item)
    }

    protected fun onMoved(item: Boolean) {
        // When the answer is false, the cached folder of the file stays unchanged.
        if (item) {
            BaseRepository.getEncryptedDatabase().fileDao().updateFolderOf(fileId, folderId)
        }
    }
}
