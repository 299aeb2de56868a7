/*
 * Maps an API event into a Room row and provides helpers for recurring events and attendance. The
 * recurrence helpers convert a date to a Calendar, use the repeat kind to count whole intervals
 * between the event start and a reference date, and then move a date forward by that count.
 * occurrenceFrom moves the start date, while occurrenceBetween moves the end date by the same
 * count, so both land in the same occurrence. Repeat kinds not covered by the when branches give a
 * count of 0 and leave the date unchanged.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin.extensions.daysBetween
import de.weldetia.zennolin.extensions.fromDate
import de.weldetia.zennolin.extensions.monthsBetween
import de.weldetia.zennolin.extensions.weeksBetween
import de.weldetia.zennolin.extensions.yearsBetween
import de.weldetia.zennolin.other.extensions.orDefault
import de.weldetia.zennolin.room.encrypted.lite.UserWithName
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.model.events.UserInvitation
import java.util.Calendar
import java.util.Date

/**
 * The creator is embedded, so its id and name columns are stored inline in the event row instead
 * of in a separate table.
 */
@Entity
data class Event_Room(
    @PrimaryKey val id: Long,

    /** Creator of an event. */
    @Embedded val user: UserWithName,
    val companyID: Long,
    val modifiedByID: Long?,

    val type: EventType,

    /** Name of the event. */
    val name: String,

    /** Description of the event. */
    val description: String,

    /** Location of the event. */
    val location: String?,

    /** True indicates, the start date will start at 00:00:00 and
     *  the end date will last until the next day at 00:00:00. */
    val allDay: Boolean,

    val startDate: Date?,
    val endDate: Date?,
    val repeat: EventRepeat,
    val repeatEnd: Date?,

    val created: Date?,
    val createdDST: Boolean,
    val lastModified: Date?,
    val deleted: Boolean
) : RoomEntity<Long> {
    /**
     * The key is the API event id, so saving the same event again maps to the same row.
     */
    override fun getPrimaryKey(): Long = id

    companion object {
        @JvmStatic
        fun fromEvent(event: Event): Event_Room {
            val user = UserWithName(event.creatorId, event.creator.firstName, event.creator.lastName)
            // The API id is converted with toLong. createdDst and deleted are numeric flags: any
            // positive value becomes true, and zero or negative becomes false.
            return Event_Room(
                id = event.id.toLong(),

                user = user,
                companyID = event.companyId,
                modifiedByID = event.modifier?.id,
                type = event.type,

                name = event.name,
                description = event.description,
                location = event.location,
                allDay = event.isAllDay,
                startDate = event.start,
                endDate = event.end,
                repeat = event.repeat,
                repeatEnd = event.repeatEnd,

                created = event.created,
                createdDST = event.createdDst > 0,
                lastModified = event.lastModified,
                deleted = event.deleted > 0,
            )
        }

        /**
         * Changes the given Calendar in place and returns it. WEEKLY adds seven days per interval,
         * so 3 intervals add 21 days. Other repeat kinds leave the date as it is.
         */
        private fun EventRepeat.advance(date: Calendar, intervals: Int): Calendar {
            when (this) {
                EventRepeat.WEEKLY -> date.add(Calendar.DAY_OF_MONTH, intervals * 7)
                EventRepeat.DAILY -> date.add(Calendar.DAY_OF_MONTH, intervals)
                EventRepeat.MONTHLY -> date.add(Calendar.MONTH, intervals)
                EventRepeat.YEARLY -> date.add(Calendar.YEAR, intervals)
                else -> {
                    /* Nothing =) */
                }
            }
            return date
        }

        /**
         * Non-repeating kinds return 0, so a later advance call also leaves the date unchanged.
         */
        private fun EventRepeat.distanceBetween(date1: Calendar, date2: Calendar): Int {
            return when (this) {
                EventRepeat.DAILY -> date1.daysBetween(date2)
                EventRepeat.WEEKLY -> date1.weeksBetween(date2)
                EventRepeat.MONTHLY -> date1.monthsBetween(date2)
                EventRepeat.YEARLY -> date1.yearsBetween(date2)
                else -> 0
            }
        }

        /**
         * The count of whole intervals is measured from the start to the reference. The start is
         * then moved by that count. For DAILY, if daysBetween gives 4, the result is the start
         * time moved 4 days forward.
         */
        fun EventRepeat.occurrenceFrom(startDate: Date, reference: Calendar): Calendar? {
            val start = startDate.fromDate()
            val occurrenceCount = distanceBetween(start, reference)
            return advance(start, occurrenceCount)
        }

        /**
         * The count is measured from the start date, not the end date. It is then applied to the
         * end date, so the result is the end of the same occurrence whose start occurrenceFrom
         * would return.
         */
        fun EventRepeat.occurrenceBetween(startDate: Date, endDate: Date, reference: Calendar): Calendar? {
            val start = startDate.fromDate()
            val occurrenceCount = distanceBetween(start, reference)
            val end = endDate.fromDate()
            return advance(end, occurrenceCount)
        }

        /** Whether the event was last changed by someone other than the given user. */
        @JvmStatic
        fun Event.hasChanged(userID: Long): Boolean = modifier?.id != userID

        /**
         * Returns the first invitation whose user id matches. Invitations without a user never
         * match.
         */
        @JvmStatic
        fun Event.findInvitation(userID: Long): UserInvitation? {
            return userInvitations.find { it.user?.id == userID }
        }

        /**
         * The creator always counts as attending. Invited users count as attending with any status
         * except DECLINED, including ones that have not responded. Users with no invitation do not
         * count.
         */
        @JvmStatic
        fun Event.isAttending(userID: Long): Boolean {
            if (creatorId == userID) return true
            val invitation = findInvitation(userID) ?: return false
            return invitation.status != RespondStatus.DECLINED
        }
    }
}
