package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin_api.model.cloud.ShareLink
import de.weldetia.zennolin_api.params.cloud.ShareDataPasswordProtected

/**
 * Creates a share link for the item with this id, with the given password (none: not protected), and
 * caches the result in the share link table.
 */
internal class CreateLinkResource(
    private val id: Long,
    private val isFolder: Boolean,
    private val password: String?
) : NetworkAndDBBoundResource_Room<ShareLink_Room, ShareLink>() {

    override suspend fun fetchFromApi() = CloudRepository.instance.service
        .createProtectedShareLink(ShareDataPasswordProtected(id, isFolder, password))

    /**
     * The cached link is looked up by the same id that was sent to the server.
     */
    override suspend fun loadFromDb() = CloudRepository.shareLinkOf(id)

    override suspend fun saveCallResult(item: ShareLink) {
        CloudRepository.saveShareLinkFor(id, item)
    }
}
