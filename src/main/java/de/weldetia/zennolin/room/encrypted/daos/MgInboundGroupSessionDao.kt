/*
 * Reads, rewrites and removes inbound group session rows, each picked by the pair of mxRoomID and
 * sessionID. The UPDATE and DELETE queries and the non-suspend collection insert and update block
 * the caller's thread. The suspend array and collection variants run as coroutines. REPLACE
 * inserts overwrite a row with the same primary key, IGNORE inserts keep the existing row, and
 * upserts insert or update.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import de.weldetia.zennolin.room.encrypted.entities.MgInboundGroupSession
import kotlinx.coroutines.flow.Flow

@Dao
interface MgInboundGroupSessionDao : BaseDao<MgInboundGroupSession> {

    /**
     * Emits null until a row with both IDs exists, and emits again on every change to the table.
     */
    @Query("SELECT * FROM MgInboundGroupSessions WHERE sessionID = :sessionID AND mxRoomID = :mxRoomID")
    fun observeSession(sessionID: String, mxRoomID: String): Flow<MgInboundGroupSession?>

    /**
     * Changes only the pickled column; if no row matches, nothing is written and no error is
     * raised.
     */
    @Query("UPDATE MgInboundGroupSessions SET pickled = :pickled WHERE mxRoomID = :mxRoomID AND sessionID = :sessionID")
    fun updatePickled(mxRoomID: String, sessionID: String, pickled: String)

    @Query("DELETE FROM MgInboundGroupSessions WHERE mxRoomID = :mxRoomID AND sessionID = :sessionID")
    fun deleteSession(mxRoomID: String, sessionID: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(sessions: Collection<@JvmWildcard MgInboundGroupSession>)

    @Update
    fun updateAll(sessions: Collection<@JvmWildcard MgInboundGroupSession>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(sessions: Array<MgInboundGroupSession>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllSuspend(sessions: Collection<@JvmWildcard MgInboundGroupSession>)

    /**
     * Rows whose primary key already exists are skipped, so those stored sessions keep their
     * pickled state.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreSuspend(sessions: Array<MgInboundGroupSession>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreAllSuspend(sessions: Collection<@JvmWildcard MgInboundGroupSession>)

    @Update
    suspend fun updateSuspend(sessions: Array<MgInboundGroupSession>)

    @Update
    suspend fun updateAllSuspend(sessions: Collection<@JvmWildcard MgInboundGroupSession>)

    @Upsert
    suspend fun upsertSuspend(entities: Array<MgInboundGroupSession>)

    @Upsert
    suspend fun upsertAllSuspend(entities: Collection<@JvmWildcard MgInboundGroupSession>)

    @Delete
    suspend fun deleteSuspend(sessions: Array<MgInboundGroupSession>)

    @Delete
    suspend fun deleteAllSuspend(sessions: Collection<@JvmWildcard MgInboundGroupSession>)
}
