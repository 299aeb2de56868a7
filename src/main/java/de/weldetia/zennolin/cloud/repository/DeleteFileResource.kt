/*
 * Deletes one file or folder on the server and, only when the server answers true, removes that
 * item locally.
 */
package de.weldetia.zennolin.cloud.repository

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin_api.params.cloud.CloudDeleteData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.launch

internal class DeleteFileResource(
    private val id: Long,
    private val isFolder: Boolean
) : NewNetworkBoundResource<Boolean>() {

    override fun createCall(): LiveData<ApiResponse<Boolean>> =
        CloudRepository.instance.service.deleteFiles(CloudDeleteData(id, isFolder))

    override fun saveCallResult(item: Boolean) {
        // launch returns at once, so the local removal may finish after saveCallResult has
        // returned; a false answer leaves the local item in place.
        CloudRepository.instance.launch {
            if (item) CloudRepository.instance.removeDeletedItem(id)
        }
    }
}
