/*
 * Ties the share link of one file or folder to the server and the database. The call source, the
 * FILE_LINK time type and the id go to the base resource. The answer is stored by id, and
 * loadFromDb reads it back as a flow.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.cloud.ShareLink
import de.weldetia.zennolin_api.params.cloud.ShareData

/**
 * Reads the share link of a file or folder from the server and caches it under id.
 */
internal class FetchLinkResource(
    private val id: Long,
    private val isFolder: Boolean,
    callSource: DataHolder.CallSource
) : NetworkAndDBBoundResource_Room<ShareLink_Room, ShareLink>(callSource, TimeStorageType.FILE_LINK, id) {

    override suspend fun fetchFromApi() = CloudRepository.service.fetchShareLink(ShareData(id, isFolder))

    override suspend fun loadFromDb() = CloudRepository.shareLinkOf(id)

    /**
     * Replaces any stored link for this id, so the flow from loadFromDb then holds the new one.
     */
    override suspend fun saveCallResult(item: ShareLink) {
        CloudRepository.saveShareLinkFor(id, item)
    }
}
