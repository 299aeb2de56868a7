package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A day (its start as a timestamp in milliseconds) on which at least one event takes place.
 */
@Entity(tableName = "DAYS_WITH_EVENTS")
data class DaysWithEvents_Room(
    @PrimaryKey
    @ColumnInfo(name = "day")
    val timestamp: Long
) : RoomEntity<Long> {
    override fun getPrimaryKey(): Long = timestamp

    /** The stored column value under the column's name, as the DAO implementation reads it. */
    val day: Long
        get() = timestamp
}
