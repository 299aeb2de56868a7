/*
 * Deletes the share link of a file or folder on the server and, only when the server returns true,
 * removes the cached link rows for that file id from the encrypted database.
 */
package de.weldetia.zennolin.cloud.repository

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin_api.params.cloud.ShareData
import de.weldetia.zennolin_api.response.ApiResponse

internal class DeleteLinkResource(
    private val id: Long,
    private val isFolder: Boolean
) : NewNetworkBoundResource<Boolean>() {

    override fun createCall(): LiveData<ApiResponse<Boolean>> = CloudRepository.instance.service
        .deleteShareLink(ShareData(id, isFolder))

    override fun saveCallResult(item: Boolean) {
        // A false answer keeps the cached link.
        if (item) {
            BaseRepository.getEncryptedDatabase().shareLinkDao().deleteByFileId(id)
        }
    }
}
