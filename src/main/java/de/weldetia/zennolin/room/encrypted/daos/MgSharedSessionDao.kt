/*
 * Stores which group sessions were shared with which user devices, and reads them back. A single
 * shared session is observed by its session ID plus the user, device and device identity key. For
 * one room and session, getSharedWithPerUser groups the matching rows by user. The other methods
 * write rows in bulk, blocking for the vararg forms and suspending for the array and collection
 * forms, and they replace, ignore, update, upsert or delete.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.MapInfo
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import de.weldetia.zennolin.room.encrypted.entities.MgSharedSession
import de.weldetia.zennolin_api.model.events.MxMessagingAlgorithms
import kotlinx.coroutines.flow.Flow

@Dao
interface MgSharedSessionDao : BaseDao<MgSharedSession> {

    @Query("SELECT * FROM MgSharedSessions WHERE sessionID = :sessionID AND mxUserID = :userID AND mxDeviceID = :deviceID AND mxDeviceIdentityKey = :deviceIdentityKey")
    fun observeSharedSession(
        sessionID: String,
        userID: String,
        deviceID: String,
        deviceIdentityKey: String
    ): Flow<MgSharedSession?>

    /**
     * Room groups the rows by the mxUserID column, so each user maps to all of that user's rows
     * for this room, session and algorithm; no match gives an empty map.
     */
    @Query("SELECT * FROM MgSharedSessions WHERE mxRoomID = :mxRoomID AND sessionID = :sessionID AND algorithm = :algorithm")
    @MapInfo(
        keyColumn = "mxUserID",
    )
    /**
     * The default compares algorithm against the enum constant's name, so the column must hold
     * that name as text.
     */
    suspend fun getSharedWithPerUser(mxRoomID: String, sessionID: String, algorithm: String = MxMessagingAlgorithms.MEGOLM_RATCHET.name): Map<String, List<MgSharedSession>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertArray(vararg rooms: MgSharedSession)

    @Update
    fun updateArray(vararg rooms: MgSharedSession)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(rooms: Array<MgSharedSession>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollectionSuspend(rooms: Collection<@JvmWildcard MgSharedSession>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreSuspend(sessions: Array<MgSharedSession>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreCollectionSuspend(objects: Collection<@JvmWildcard MgSharedSession>)

    @Update
    suspend fun updateSuspend(sessions: Array<MgSharedSession>)

    @Update
    suspend fun updateCollectionSuspend(objects: Collection<@JvmWildcard MgSharedSession>)

    @Upsert
    suspend fun upsertSuspend(objects: Array<MgSharedSession>)

    @Upsert
    suspend fun upsertCollectionSuspend(objects: Collection<@JvmWildcard MgSharedSession>)

    @Delete
    suspend fun deleteSuspend(sessions: Array<MgSharedSession>)

    @Delete
    suspend fun deleteCollectionSuspend(objects: Collection<@JvmWildcard MgSharedSession>)
}
