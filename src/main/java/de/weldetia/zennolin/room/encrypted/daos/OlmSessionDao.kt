/*
 * Keeps pickled Olm session rows, found by the sessionID and deviceKey pair or, when picking a
 * session to use, by user and device identity key. findLatestSession, the pickle update, the
 * delete and the non-suspend collection writes block the calling thread. The suspend array and
 * collection forms run as coroutines and insert with replace or ignore, update, upsert or delete
 * by primary key.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import de.weldetia.zennolin.room.encrypted.entities.OlmSession_Room
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import kotlinx.coroutines.flow.Flow

@Dao
interface OlmSessionDao : BaseDao<OlmSession_Room> {

    /**
     * Sorting by lastMessageTimeStamp descending and taking one row returns the most recently used
     * session; sessions with equal timestamps come back in no set order, and null means none
     * exists. Room can bind MxUserIdentifier only through a type converter on the database.
     */
    @Query("SELECT * FROM OlmSessions WHERE deviceKey = :theirIdentityKey AND mxUserIdentifier = :userIdentifier ORDER BY lastMessageTimeStamp DESC LIMIT 1")
    fun findLatestSession(userIdentifier: MxUserIdentifier, theirIdentityKey: String): OlmSession_Room?

    @Query("SELECT * FROM OlmSessions WHERE sessionID = :sessionID AND deviceKey = :deviceKey")
    fun observeSession(sessionID: String, deviceKey: String): Flow<OlmSession_Room?>

    /**
     * The theirIdentityKey argument is matched against the deviceKey column.
     */
    @Query("UPDATE OlmSessions SET pickled = :pickled WHERE sessionID = :sessionID AND deviceKey = :theirIdentityKey")
    fun updatePickled(sessionID: String, theirIdentityKey: String, pickled: String)

    @Query("DELETE FROM OlmSessions WHERE sessionID = :sessionID AND deviceKey = :theirIdentityKey")
    fun deleteSession(sessionID: String, theirIdentityKey: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(sessions: Collection<@JvmWildcard OlmSession_Room>)

    @Update
    fun updateAll(sessions: Collection<@JvmWildcard OlmSession_Room>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(sessions: Array<OlmSession_Room>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllSuspend(sessions: Collection<@JvmWildcard OlmSession_Room>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreSuspend(sessions: Array<OlmSession_Room>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreAllSuspend(sessions: Collection<@JvmWildcard OlmSession_Room>)

    @Update
    suspend fun updateSuspend(sessions: Array<OlmSession_Room>)

    @Update
    suspend fun updateAllSuspend(sessions: Collection<@JvmWildcard OlmSession_Room>)

    @Upsert
    suspend fun upsertSuspend(entities: Array<OlmSession_Room>)

    @Upsert
    suspend fun upsertAllSuspend(entities: Collection<@JvmWildcard OlmSession_Room>)

    @Delete
    suspend fun deleteSuspend(sessions: Array<OlmSession_Room>)

    @Delete
    suspend fun deleteAllSuspend(sessions: Collection<@JvmWildcard OlmSession_Room>)
}
