/*
 * Keeps the cached entries for a set of file or folder ids in step with the server. The base class
 * receives the call source. fetchFromApi asks the service about all ids in one request, and
 * loadFromDb reads the same ids from the encrypted database. onFetchError and saveCallResult write
 * the network outcome back through CloudRepository.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.room.encrypted.entities.File_Room.Companion.fromApiFile
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.cloud.CloudInfosData

class CloudInfosBoundResource(
    private val fileIds: Set<Long>,
    private val areFolders: Boolean,
    callSource: DataHolder.CallSource
) : NetworkAndDBBoundResource_Room<List<File_Room>, List<File>>(callSource) {

    override suspend fun fetchFromApi() =
        CloudRepository.service.getFileInfos(CloudInfosData(fileIds, areFolders))

    /**
     * Spreads the id set into the DAO's vararg parameter, so one query reads every requested id.
     */
    override suspend fun loadFromDb() =
        BaseRepository.getEncryptedDatabase().fileDao().getByFileIds(*fileIds.toLongArray())

    /**
     * Only the server's answer that the files are gone removes every requested id from the cache;
     * a failed request, e.g. without network, keeps them.
     */
    override suspend fun onFetchError(cachedData: List<File_Room>?, error: Error) {
        if (error.key == "file_not_found") {
            CloudRepository.removeFileIdsSuspendFor(fileIds)
        }
    }

    override suspend fun saveCallResult(item: List<File>) {
        // Sizes differ when the server left some ids out. For example, asking for 3 ids and
        // getting 2 files back leaves 1 id to remove. Equal sizes skip the removal.
        if (item.size != fileIds.size) {
            // drop the cached files the server did not return
            val noLongerNecessaryCachedFiles = fileIds.toMutableSet()
                .apply { removeAll(item.map { it.id }) }
            CloudRepository.removeFileIdsSuspendFor(noLongerNecessaryCachedFiles)
        }
        // Any removal happens first. Then all returned files are mapped to database entities and
        // refreshed together in one vararg call.
        CloudRepository.refreshFilesSuspendFor(*item.map {
            it.fromApiFile()
        }.toTypedArray())
    }
}
