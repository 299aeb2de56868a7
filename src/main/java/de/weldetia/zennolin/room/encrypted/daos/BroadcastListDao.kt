/*
 * Declares Room queries and bulk write methods for the BroadcastList table, on top of the BaseDao
 * methods. Reads come back as Flows, which Room re-runs whenever the table changes. Deletes and
 * suspend writes run as coroutines, while the non-suspend insert and update variants block the
 * calling thread. Inserts either replace or skip rows whose primary key already exists. Updates
 * touch only rows that are already present, and upserts insert or update row by row.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room
import kotlinx.coroutines.flow.Flow

/**
 * DAO object for entity [BroadcastList_Room]
 */
@Dao
interface BroadcastListDao : BaseDao<BroadcastList_Room> {

    @Query("DELETE FROM BroadcastList")
    suspend fun deleteAllBroadcasts()

    @Query("DELETE FROM BroadcastList WHERE broadcastID = :broadcastID")
    suspend fun deleteBroadcastById(broadcastID: Long)

    /**
     * Deletes every row whose broadcastID is in the array; IDs that have no row are ignored.
     */
    @Query("DELETE FROM BroadcastList WHERE broadcastID in (:broadcastIDs)")
    suspend fun deleteBroadcastsByIds(broadcastIDs: LongArray)

    @Query("SELECT * FROM BroadcastList")
    fun getAllBroadcasts(): Flow<List<BroadcastList_Room>>

    @Query("SELECT * FROM BroadcastList WHERE broadcastID IN (:broadcastID)")
    fun findBroadcastsByIds(vararg broadcastID: Long): Flow<List<BroadcastList_Room>>

    /**
     * Emits null while no row has this ID, then the row, and emits again after each change to the
     * table.
     */
    @Query("SELECT * FROM BroadcastList WHERE broadcastID = :broadcastID")
    fun findBroadcastById(broadcastID: Long): Flow<BroadcastList_Room?>

    /**
     * An empty list makes the IN clause false for every row, so the whole table is cleared.
     */
    @Query("DELETE FROM BroadcastList WHERE NOT broadcastID IN (:broadcastIDs)")
    suspend fun deleteBroadcastsNotIn(broadcastIDs: List<Long>)

    @Query("SELECT * FROM BroadcastList WHERE broadcastID = :broadcastID")
    fun observeBroadcastById(broadcastID: Long): Flow<BroadcastList_Room?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(rooms: Collection<@JvmWildcard BroadcastList_Room>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVarargs(vararg rooms: BroadcastList_Room)

    @Update
    fun updateList(rooms: Collection<@JvmWildcard BroadcastList_Room>)

    @Update
    fun updateVarargs(vararg rooms: BroadcastList_Room)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArray(rooms: Array<BroadcastList_Room>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreArray(rooms: Array<BroadcastList_Room>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreCollection(rooms: Collection<@JvmWildcard BroadcastList_Room>)

    @Update
    suspend fun updateArray(rooms: Array<BroadcastList_Room>)

    @Upsert
    suspend fun upsertArray(rooms: Array<BroadcastList_Room>)

    @Upsert
    suspend fun upsertCollection(rooms: Collection<@JvmWildcard BroadcastList_Room>)

    @Delete
    suspend fun deleteArray(rooms: Array<BroadcastList_Room>)
}
