package de.weldetia.zennolin.chats.common.repository

import kotlinx.coroutines.flow.Flow
import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.channel.InfosData

/**
 * derives off of NetworkAndDBBoundResource_Room to allow offline usage with caching.
 *
 * This source provides channel updates by requesting updates, using cached channels if an update
 * is not necessary (see isCacheValid)
 *
 * @param channels list config of this resource
 * @param cache LRUCache that uses the channel id as key
 * @param ids channelIds
 * @param idSet ids as set
 */
internal class ChannelsBoundResource(
    channels: BoundResourceListConfig.Channels,
    private val cache: LRUCache<Long, Channel_Room>,
    private val ids: LongArray,
    private val idSet: Set<Long>
) : NetworkAndDBBoundResource_Room<List<Channel_Room>, List<Channel>>(channels) {

    /**
     * Filled by isCacheValid, then read by fetchFromApi and the save and error paths, so
     * isCacheValid must run first for those steps to see the current set.
     */
    private var staleIds = setOf<Long>()

    /**
     * Removes every stale id from the cache and the database.
     */
    override suspend fun onEmptyResponse(cachedData: List<Channel_Room>?) {
        super.onEmptyResponse(cachedData)

        // Runs after the base handling, so the stale entries are dropped from both the cache and the
        // database.
        cache.removeAll(staleIds)
        BaseRepository.db.channelDao().deleteByIds(*staleIds.toLongArray())
    }

    override suspend fun onFetchError(cachedData: List<Channel_Room>?, error: Error) {
        super.onFetchError(cachedData, error)
        // Only the server's answer that the channels are gone or hidden drops the stale entries; a
        // failed request, e.g. without network, keeps them for offline use.
        if (error.key == "channel_not_found" || error.key == "no_channel_permission") {
            cache.removeAll(staleIds)
            BaseRepository.db.channelDao().deleteByIds(*staleIds.toLongArray())
        }
    }


    /**
     * override to sync the received channels and to remove the stale ids missing from the result
     */
    override suspend fun saveCallResult(item: List<Channel>) {

        // Syncing with parents
        ChatRepository.processChats(
            ChatType.CHANNEL,
            item,
            deleteMissing = false
        )

        // find errored ids
        if (item.size != staleIds.size) {

            // Starts from a copy so staleIds itself stays intact for the later save or error step;
            // a stale id is dropped from the copy once any returned channel carries it.
            val erroredIds = HashSet(staleIds).apply {
                removeAll { id -> item.any { it.getIdPrimitive() == id } }
            }

            cache.removeAll(erroredIds)
            BaseRepository.db.channelDao().deleteByIds(*erroredIds.toLongArray())
        }
    }

    /**
     * override to update the chats with the loaded channels
     *
     * @param resultType if null, the stale ids are removed from the cache instead
     */
    override fun cacheResult(resultType: List<Channel_Room>) {
        ChatRepository.updateChatsAsync(resultType)
    }

    override suspend fun fetchFromApi() = run {
        val param = InfosData(*staleIds.toLongArray())
        ChannelService.getChannelInfos(param)
    }

    /**
     * Checker for channels being up to date, to allow usage of caches
     *
     * @param timeStorageType used to check which ids are outdated
     * @param params not needed, so not used
     * @return true if the data is up to date
     */
    override suspend fun isCacheValid(timeStorageType: TimeStorageType, params: Any?): Boolean {

        // Only ids whose time storage entry is no longer valid count as stale; for ids 1, 2, 3
        // with only 2 expired, staleIds becomes {2} and only channel 2 is requested.
        staleIds = ids.filter { !timeStorageType.isValidSync(it) }.toSet()

        return staleIds.isEmpty()
    }

    override suspend fun loadFromDb(): Flow<List<Channel_Room>?> {
        return BaseRepository.db.channelDao()
            .observeChannels(*ids)
    }

    /**
     * Only the stale ids that were fetched are stamped; ids still valid keep their stored time.
     */
    override fun updateTimeStorage() = staleIds.forEach { timeStorageType?.putToTimeStorage(it) }

    /**
     * Returns only the cached channels whose ids are in idSet, which may be fewer than requested.
     */
    override fun loadCachedData(): List<Channel_Room> = cache.getAll(idSet)
}
