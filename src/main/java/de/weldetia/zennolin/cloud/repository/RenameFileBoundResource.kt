/*
 * Renames one file or folder on the server. Once the server answers true, it swaps the cached
 * entity for a copy with the new name. createCall sends the id, the folder flag and the new name.
 * The base class hands the boolean answer to saveCallResult, which delegates to onRenamed.
 */
package de.weldetia.zennolin.cloud.repository

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.params.cloud.CloudRenameData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.launch

class RenameFileBoundResource(
    private val room: File_Room,
    private val name: String
) : NewNetworkBoundResource<Boolean>() {

    override fun createCall(): LiveData<ApiResponse<Boolean>> = CloudRepository.service.renameFile(
        CloudRenameData(
            fileID = room.id,
            isFolder = room.isFolder,
            newName = name
        )
    )

    override fun saveCallResult(item: Boolean) {
        onRenamed(item)
    }

    /**
     * Only a successful rename touches the cache: the old entity is swapped for the renamed copy.
     */
    protected fun onRenamed(item: Boolean) {
        if (item) {
            // saveCallResult does not suspend, so the database swap is launched on
            // CloudRepository's scope and may finish after this method returns.
            CloudRepository.launch {
                // copy keeps every other field of the old entity and changes only the name.
                val newRoom = room.copy(name = name)
                CloudRepository.replaceFileSuspend(room, newRoom)
            }
        }
    }
}
