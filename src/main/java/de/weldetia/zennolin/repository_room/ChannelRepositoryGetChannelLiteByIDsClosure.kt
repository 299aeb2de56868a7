/*
 * Keeps a requested set of channels, read as ChatLite rows, in step with a server result. The list
 * is observed from the database by id, and a saved result deletes requested channels absent from
 * it before inserting the returned ones. channelIds must be set before the resource runs.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.repository_room.BaseRepository.Companion.db
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

class ChannelRepositoryGetChannelLiteByIDsClosure : NetworkAndDBBoundResource_Room<List<ChatLite>, List<Channel>>() {
    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException in
     * both load and save.
     */
    lateinit var channelIds: List<Long>
    override suspend fun fetchFromApi(): ApiResponse<List<Channel>> {
        return ApiResponse.fromNullable("", null)
    }

    override suspend fun loadFromDb(): Flow<List<ChatLite>> {
        // Spreads the id list into the DAO's vararg parameter.
        return db.channelDao().observeChatLites(*channelIds.toLongArray())
    }

    override suspend fun saveCallResult(item: List<Channel>) {
        // Deletion runs only when the counts differ; for example, 3 requested ids and 2 returned
        // channels leave one id to remove.
        if (item.size != channelIds.size) {
            // delete the requested channels that were not returned
            val missingIds = channelIds.toMutableList().apply {
                removeAll(item.map { it.id })
            }
            db.channelDao().deleteByIds(*missingIds.toLongArray())
        }
        // Returned channels are converted to Room entities and inserted after any deletion.
        db.channelDao().insertCollection(item.map { Channel_Room.fromChannel(it) })
    }
}
