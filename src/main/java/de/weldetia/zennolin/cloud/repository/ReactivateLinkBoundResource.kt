/*
 * Recreates the share link for one file or folder on the server and caches it. fetchFromApi posts
 * the id and folder flag as ShareData. loadFromDb reads the stored link for that id, and
 * saveCallResult stores the server's link under the same id.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin_api.model.cloud.ShareLink
import de.weldetia.zennolin_api.params.cloud.ShareData

class ReactivateLinkBoundResource(
    private val id: Long,
    private val isFolder: Boolean
) : NetworkAndDBBoundResource_Room<ShareLink_Room, ShareLink>() {

    override suspend fun fetchFromApi() =
        CloudRepository.service.createLink(ShareData(id, isFolder))

    override suspend fun loadFromDb() = CloudRepository.shareLinkOf(id)

    override suspend fun saveCallResult(item: ShareLink) {
        CloudRepository.saveShareLinkFor(id, item)
    }
}
