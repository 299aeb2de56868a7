/*
 * Loads a cloud file together with its shares. The database side reads the file with its shares
 * from the encrypted share table. The network side first requests the file itself and then its
 * share list, and saving rewrites the cached shares for that file id.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.FileShare_Room.Companion.toRoom
import de.weldetia.zennolin.room.encrypted.relations.FileWithShares
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.cloud.FileShare
import de.weldetia.zennolin_api.params.cloud.FileData
import de.weldetia.zennolin_api.response.ApiResponse

internal class GetFileWithSharesResource(
    private val id: Long,
    callSource: DataHolder.CallSource,
    timeStorageType: TimeStorageType
) : NetworkAndDBBoundResource_Room<FileWithShares, List<FileShare>>(callSource, timeStorageType, id) {

    override suspend fun fetchFromApi(): ApiResponse<List<FileShare>> {
        // The file is requested before its shares and the result is discarded, so only the call's
        // side effects matter here.
        CloudRepository.instance.getFileById(id, false)
        return CloudRepository.instance.service.getFileShares(FileData(id))
    }

    override suspend fun loadFromDb() =
        BaseRepository.getEncryptedDatabase().fileShareDao().getWithShares(id)

    override suspend fun saveCallResult(item: List<FileShare>) {
        val cloudDao = BaseRepository.getEncryptedDatabase().fileShareDao()
        // An empty share list still calls replaceChatIds with no ids and then inserts nothing.
        cloudDao.replaceChatIds(id, item.map { it.getChatId2() })
        cloudDao.insertCollection(item.map { it.toRoom(id) })
    }
}
