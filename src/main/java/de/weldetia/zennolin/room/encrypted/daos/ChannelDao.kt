package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import kotlinx.coroutines.flow.Flow

/**
 * Channel rows; insert, update and delete come from BaseDao.
 */
@Dao
interface ChannelDao : BaseDao<Channel_Room> {

    @Query("SELECT * FROM CHANNELS WHERE channelID = :id")
    fun observeChannel(id: Long): Flow<Channel_Room?>

    @Query("SELECT * FROM CHANNELS WHERE channelID = :id")
    fun observeChannelById(id: Long): Flow<Channel_Room?>

    @Query("SELECT * FROM CHANNELS WHERE channelID IN (:ids)")
    fun observeChannels(vararg ids: Long): Flow<List<Channel_Room>>

    @Query("SELECT channelID, name, image, mayManage FROM CHANNELS WHERE channelID = :channelID")
    fun observeChatLite(channelID: Long): Flow<ChatLite?>

    @Query("SELECT channelID, name, image, mayManage FROM CHANNELS WHERE channelID IN (:ids)")
    fun observeChatLites(vararg ids: Long): Flow<List<ChatLite>>

    @Query("SELECT * FROM CHANNELS")
    fun getAll(): Flow<List<Channel_Room>>

    /** The channels the current user is a member of, or with [userId] those the given user is in. */
    @Query("SELECT * FROM CHANNELS WHERE (:userId IS NULL AND isMember = 1) OR (',' || memberIDs || ',' LIKE '%,' || :userId || ',%')")
    fun getSubscriptedChannels(userId: String?): Flow<List<Channel_Room>?>

    /** [pattern] is a LIKE pattern, e.g. "%abc%". */
    @Query("SELECT * FROM CHANNELS WHERE name LIKE :pattern")
    fun searchByName(pattern: String): Flow<List<Channel_Room>>

    /** Empties the channel table, e.g. when the active company changes. */
    @Query("DELETE FROM CHANNELS")
    fun clearAllCaches()

    @Query("DELETE FROM CHANNELS WHERE channelID = :channelId")
    fun deleteChannel(channelId: Long)

    /** Drops the stored channel, so it is loaded from the server again. */
    @Query("DELETE FROM CHANNELS WHERE channelID = :channelId")
    fun invalidate(channelId: Long)

    @Query("DELETE FROM CHANNELS WHERE channelID IN (:ids)")
    fun deleteByIds(vararg ids: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChannels(channel: Collection<@JvmWildcard Channel_Room>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChannelArray(channels: Array<Channel_Room>)
}
