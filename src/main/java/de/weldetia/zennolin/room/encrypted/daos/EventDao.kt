package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import de.weldetia.zennolin.room.encrypted.EventAndInvitations
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin_api.model.enums.EventType
import kotlinx.coroutines.flow.Flow

/**
 * Calendar event rows; insert, upsert, update and delete come from BaseDao.
 */
@Dao
interface EventDao : BaseDao<Event_Room> {

    @Query("SELECT * FROM EVENTS WHERE id = :eventId")
    fun observeEventById(eventId: Long): Flow<Event_Room?>

    @Query("SELECT * FROM EVENTS WHERE id IN (:ids)")
    fun observeEventsByIds(vararg ids: Long): Flow<List<Event_Room>>

    @Transaction
    @Query("SELECT * FROM EVENTS WHERE id = :eventId")
    fun observeEventWithInvitations(eventId: Long): Flow<EventAndInvitations?>

    /**
     * The events overlapping [start]..[end] (milliseconds) that the calendar filter shows: personal
     * events unless hidden, company events of companies not hidden, channel events with an
     * invitation of a channel not hidden, and events of any other type.
     */
    fun observeEventsFiltered(
        start: Long,
        end: Long,
        hiddenPrivate: Boolean,
        hiddenCompanies: Collection<Long>,
        hiddenChannels: Collection<Long>
    ): Flow<List<Event_Room>> = observeEventsInRange(
        start, end, hiddenPrivate, hiddenCompanies, hiddenChannels,
        EventType.PERSONAL, EventType.COMPANY, EventType.CHANNEL
    )

    @Query(
        """SELECT * FROM EVENTS WHERE startDate <= :end AND endDate >= :start AND (
            (type = :personal AND NOT :hiddenPrivate)
            OR (type = :company AND companyID NOT IN (:hiddenCompanies))
            OR (type = :channel AND EXISTS (SELECT 1 FROM INVITATIONS WHERE INVITATIONS.eventID = EVENTS.id
                AND INVITATIONS.channel_channelID NOT IN (:hiddenChannels)))
            OR type NOT IN (:personal, :company, :channel))"""
    )
    fun observeEventsInRange(
        start: Long,
        end: Long,
        hiddenPrivate: Boolean,
        hiddenCompanies: Collection<Long>,
        hiddenChannels: Collection<Long>,
        personal: EventType,
        company: EventType,
        channel: EventType
    ): Flow<List<Event_Room>>

    @Query("SELECT * FROM EVENTS WHERE id = :eventId")
    fun getEventById(eventId: Long): Event_Room?

    @Query("DELETE FROM EVENTS WHERE id = :eventId")
    fun deleteEvent(eventId: Long)

    @Query("DELETE FROM EVENTS WHERE id IN (:ids)")
    fun deleteEvents(vararg ids: Long)
}
