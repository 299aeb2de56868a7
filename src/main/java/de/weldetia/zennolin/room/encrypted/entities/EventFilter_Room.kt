package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin_api.model.events.FilterOverview

/**
 * One entry of the calendar filter overview: a company or a channel whose events can be shown or
 * hidden. For a company entry the id is the company id, for a channel entry the channel id.
 */
@Entity(tableName = "EventFilter")
data class EventFilter_Room(
    @PrimaryKey
    @ColumnInfo(name = "eventFilterID")
    val id: Long,
    val companyID: Long,
    val companyName: String,
    val name: String,
    val type: EventFilterType
) : RoomEntity<Long> {

    override fun getPrimaryKey(): Long = id

    enum class EventFilterType { PRIVATE, COMPANY, CHANNEL }

    companion object {
        /** Flattens the server's overview into company entries followed by channel entries. */
        @JvmStatic
        fun fromFilterOverview(overview: FilterOverview): List<EventFilter_Room> =
            overview.companies.map {
                EventFilter_Room(it.id, it.id, it.name ?: "", it.name ?: "", EventFilterType.COMPANY)
            } + overview.companyChannels.flatMap { company ->
                company.channels.map {
                    EventFilter_Room(it.id, company.companyID, company.companyName, it.name, EventFilterType.CHANNEL)
                }
            }
    }
}
