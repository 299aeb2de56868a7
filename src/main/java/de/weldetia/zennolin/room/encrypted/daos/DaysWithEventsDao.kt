package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room
import kotlinx.coroutines.flow.Flow

/**
 * Days that hold events; insert and delete come from BaseDao.
 */
@Dao
interface DaysWithEventsDao : BaseDao<DaysWithEvents_Room> {

    @Query("SELECT * FROM DAYS_WITH_EVENTS WHERE day BETWEEN :bottom AND :top")
    fun observeDaysWithEvents(bottom: Long, top: Long): Flow<List<DaysWithEvents_Room>>

    /** Removes the days between the two timestamps that are not among [days]. */
    @Query("DELETE FROM DAYS_WITH_EVENTS WHERE (day BETWEEN :firstTs AND :lastTs) AND day NOT IN (:days)")
    fun deleteBetweenExcept(firstTs: Long, lastTs: Long, vararg days: Long)
}
