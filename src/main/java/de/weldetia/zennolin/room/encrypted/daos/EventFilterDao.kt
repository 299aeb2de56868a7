/*
 * Room data access for stored event filters: an observable read of the whole table, a wipe and a
 * replacing bulk insert, which saveFilterOverview combines into a full replacement.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room
import kotlinx.coroutines.flow.Flow

@Dao
interface EventFilterDao : BaseDao<EventFilter_Room> {
    @Query("SELECT * FROM eventfilter")
    fun getAll(): Flow<List<EventFilter_Room>>

    @Query("DELETE FROM eventfilter")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertList(eventFilters: Collection<@JvmWildcard EventFilter_Room>)

    /** Replaces the stored overview with [filters]. */
    @Transaction
    fun saveFilterOverview(filters: Collection<EventFilter_Room>) {
        // Deleting first means filters missing from the new collection are gone afterwards, and
        // the transaction keeps readers from seeing the empty table in between.
        deleteAll()
        insertCollection(filters)
    }
}
