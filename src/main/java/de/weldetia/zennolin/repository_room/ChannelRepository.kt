package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.ChannelService
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.weldetia.zennolin_api.params.channel.CreateData
import de.weldetia.zennolin_api.params.channel.EditData
import de.weldetia.zennolin_api.params.channel.InfoData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

object ChannelRepository : BaseRepository() {

    fun createChannel(data: CreateData): Flow<Resource<Channel_Room>> {

        return object : NetworkAndDBBoundResource_Room<Channel_Room, Channel>(DataHolder.CallSource.USER) {

            /**
             * Holds -1 until saveCallResult records the id the server assigned; loadFromDb reads
             * this field, so it only targets the new channel once that save has run.
             */
            private var channelId = -1L
            override suspend fun loadFromDb(): Flow<Channel_Room?> {
                return db.channelDao().observeChannel(channelId)
            }

            override suspend fun saveCallResult(item: Channel) {
                // The channel goes into DataHolder as well as the Room table, so both stores hold
                // the created channel.
                DataHolder.INSTANCE.insertChannel(item)
                // This id must be set before the row is inserted and before loadFromDb is next
                // called, or the observed query still uses -1.
                channelId = item.id.toLong()
                db.channelDao().insert(
                    Channel_Room.fromChannel(item)
                )
            }

            override suspend fun fetchFromApi(): ApiResponse<Channel> = ChannelService.createChannel(data)
        }.asFlow()
    }

    fun editChannel(data: EditData): Flow<Resource<Channel_Room>> {
        return object : NetworkAndDBBoundResource_Room<Channel_Room, Channel>(DataHolder.CallSource.USER) {

            override suspend fun fetchFromApi(): ApiResponse<Channel> = ChannelService.editChannel(data)

            /**
             * Unlike create, the id is known up front from the request, so the database can be
             * observed before the call returns.
             */
            override suspend fun loadFromDb(): Flow<Channel_Room?> = db.channelDao().observeChannel(data.channelId)

            override suspend fun saveCallResult(item: Channel) {
                // The in-memory chat is updated before the Room row, keeping both in line with the
                // server answer.
                ChatDataManager.updateChat(item)
                db.channelDao().insert(
                    Channel_Room.fromChannel(item)
                )
            }
        }.asFlow()
    }

    /**
     * On an empty API response or an API error, the channel is deleted from the db.
     *
     * @see getChannelLite
     */
    fun getChannel(callSource: DataHolder.CallSource, id: Long): Flow<Resource<Channel_Room>> {
        // Unlike create and edit, the caller picks the call source, and the request is tied to
        // TimeStorageType.CHANNEL and this id.
        return object : NetworkAndDBBoundResource_Room<Channel_Room, Channel>(callSource, TimeStorageType.CHANNEL, id) {
            /**
             * Insert (or update) the channel fetched by the web api in the database.
             *
             * @param item The data fetched by the web api.
             */
            override suspend fun saveCallResult(item: Channel) {
                db.channelDao().insert(
                    Channel_Room.fromChannel(item)
                )
            }

            /**
             * Fetch the channel info from the web api.
             *
             * @return the [ApiResponse] holding a [Channel]
             */
            override suspend fun fetchFromApi(): ApiResponse<Channel> = ChannelService.getChannelInfo(InfoData(id))

            /**
             * Load the channel from the database by its [id].
             *
             * @return the channel as [Flow]
             */
            override suspend fun loadFromDb(): Flow<Channel_Room?> = db.channelDao().observeChannelById(id)

            /**
             * If the back-end returned a valid answer but no data, we have to delete the channel from the database
             *
             * @param cachedData The [Channel_Room] found in the database. May be `null` if nothing was found.
             */
            override suspend fun onEmptyResponse(cachedData: Channel_Room?) {
                // The base handling runs first; the row is then removed by id even when cachedData
                // is null.
                super.onEmptyResponse(cachedData)
                db.channelDao().deleteChannel(id)
            }

            /**
             * If fetching from the back-end failed, we have to delete the channel from the database
             *
             * @param cachedData The [Channel_Room] found in the database. May be `null` if nothing was found.
             * @param error The [Error] that occurred.
             */
            override suspend fun onFetchError(cachedData: Channel_Room?, error: Error) {
                // Any fetch error, not only a missing channel, removes the cached row after the
                // base handling has run.
                super.onFetchError(cachedData, error)
                db.channelDao().deleteChannel(id)
            }
        }.asFlow()
    }

    /**
     * On an empty API response or an API error, the channel is deleted from the db.
     *
     * @see getChannel
     */
    fun getChannelLite(callSource: DataHolder.CallSource, id: Long): Flow<Resource<ChatLite>> {
        // Same flow as getChannel but observes the ChatLite projection; a delete here removes the
        // same channel row getChannel observes.
        return object : NetworkAndDBBoundResource_Room<ChatLite, Channel>(callSource, TimeStorageType.CHANNEL, id) {
            /**
             * Insert (or update) the channel fetched by the web api in the database.
             *
             * @param item The data fetched by the web api.
             */
            override suspend fun saveCallResult(item: Channel) {
                db.channelDao().insert(
                    Channel_Room.fromChannel(item)
                )
            }

            /**
             * Fetch the channel info from the web api.
             *
             * @return the [ApiResponse] holding a [Channel]
             */
            override suspend fun fetchFromApi(): ApiResponse<Channel> = ChannelService.getChannelInfo(InfoData(id))

            /**
             * Load the channel from the database by its [id].
             *
             * @return the channel as [ChatLite] [Flow]
             */
            override suspend fun loadFromDb(): Flow<ChatLite?> = db.channelDao().observeChatLite(id)

            /**
             * If the back-end returned a valid answer but no data, we have to delete the channel from the database
             *
             * @param cachedData The [ChatLite] found in the database. May be `null` if nothing was found.
             */
            override suspend fun onEmptyResponse(cachedData: ChatLite?) {
                // The row is removed by id whether or not a ChatLite was cached.
                super.onEmptyResponse(cachedData)
                db.channelDao().deleteChannel(id)
            }

            /**
             * If fetching from the back-end failed, we have to delete the channel from the database
             *
             * @param cachedData The [ChatLite] found in the database. May be `null` if nothing was found.
             * @param error The [Error] that occurred.
             */
            override suspend fun onFetchError(cachedData: ChatLite?, error: Error) {
                // As in getChannel, a failed fetch drops the cached channel after the base
                // handling.
                super.onFetchError(cachedData, error)
                db.channelDao().deleteChannel(id)
            }


        }.asFlow()
    }


    /**
     * Set the image of a channel
     *
     * @param data The image upload data
     * @param statusListener A callback executed with the new status as parameter.
     */
    fun setImage(
        data: ChatImageUploadData,
        statusListener: ((Int) -> Unit)? = null
    ): Flow<Resource<Channel_Room>> = ChannelRepositorySetImageClosure(data, statusListener, DataHolder.CallSource.USER).asFlow()

}
