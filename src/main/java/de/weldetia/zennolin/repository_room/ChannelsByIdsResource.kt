/*
 * Observes a set of channels from the database and tracks freshness per channel ID in a time
 * storage. channelIds must be assigned before loadFromDb, isCacheValid or updateTimeStorage runs,
 * because all three read it.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.response.ApiResponse

class ChannelsByIdsResource : NetworkAndDBBoundResource_Room<List<Channel_Room>, List<Channel>>() {
    lateinit var channelIds: List<Long>

    override suspend fun fetchFromApi(): ApiResponse<List<Channel>> = ApiResponse.fromNullable("", null)

    override suspend fun saveCallResult(item: List<Channel>) {
        BaseRepository.db.channelDao().insertCollection(item.map { Channel_Room.fromChannel(it) })
    }

    override suspend fun loadFromDb() = BaseRepository.db.channelDao().observeChannels(*channelIds.toLongArray())

    // The cache is valid only while every requested channel ID is still valid in the time storage.
    override suspend fun isCacheValid(timeStorageType: TimeStorageType, params: Any?): Boolean {
        // An empty ID list gives true, since any finds nothing to reject.
        return !channelIds.any { !timeStorageType.isValidSync(it) }
    }

    /**
     * Stamps each requested ID; when no time storage type is set, nothing is recorded.
     */
    override fun updateTimeStorage() {
        channelIds.forEach { id ->
            timeStorageType?.putToTimeStorage(id)
        }
    }
}
