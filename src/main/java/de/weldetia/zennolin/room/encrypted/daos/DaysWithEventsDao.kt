/*
 * Stores, prunes and watches the event days; deleteBetweenExcept trims a range down to a given set
 * of days.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the DAYS_WITH_EVENTS table: the days (as timestamps) that hold at least one event.
 */
@Dao
interface DaysWithEventsDao {

    /**
     * A day already stored is replaced by the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArray(days: Array<DaysWithEvents_Room>)

    @Delete
    suspend fun deleteList(days: Collection<@JvmWildcard DaysWithEvents_Room>)

    /**
     * Both bounds are inclusive; days in the range but absent from days are removed.
     */
    @Query("DELETE FROM DAYS_WITH_EVENTS WHERE (day BETWEEN :firstTs AND :lastTs) AND day NOT IN (:days)")
    fun deleteBetweenExcept(firstTs: Long, lastTs: Long, vararg days: Long)

    /**
     * Emits again whenever the table changes.
     */
    @Query("SELECT * FROM DAYS_WITH_EVENTS WHERE day BETWEEN :bottom AND :top ")
    fun observeDaysWithEvents(bottom: Long, top: Long): Flow<List<DaysWithEvents_Room>>
}
