/*
 * Ties one share link, keyed by the constructor id, to a network call and local storage:
 * fetchFromApi sends id and isFolder as ShareData to updateShareLink, saveCallResult stores the
 * returned ShareLink, and loadFromDb reads it back as a flow of ShareLink_Room.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin_api.model.cloud.ShareLink
import kotlinx.coroutines.flow.Flow
import de.weldetia.zennolin_api.params.cloud.ShareData
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * Widerruft den Link mit der übergebenen Id auf der API und speichert das Ergebnis danach auf dem Device
 */
class CloudRepositoryRevokeLinkClosure internal constructor(
    private val id: Long,
    private val isFolder: Boolean
): NetworkAndDBBoundResource_Room<ShareLink_Room, ShareLink>() {
    override suspend fun fetchFromApi(): ApiResponse<ShareLink> {
        return CloudRepository.service.updateShareLink(ShareData(id, isFolder))
    }

    override suspend fun loadFromDb(): Flow<ShareLink_Room?> {
        // The element type is nullable, so anything collecting this flow must handle an emission
        // with no stored link.
        return CloudRepository.shareLinkOf(id)
    }

    override suspend fun saveCallResult(item: ShareLink) {
        // The link is stored under the constructor id rather than an id from the response, so
        // saving and loading always use the same key.
        CloudRepository.saveShareLinkFor(id, item)
    }
}
