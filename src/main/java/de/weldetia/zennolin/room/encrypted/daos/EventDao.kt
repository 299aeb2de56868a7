/*
 * Reads, writes and observes events through fixed Room queries and one query built at run time.
 * saveEvent looks up the id, then updates or inserts within one transaction. observeEventsFiltered
 * assembles SQL with a matching positional argument list and hands both to observeEventsByQuery.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import de.weldetia.zennolin.room.EventAndInvitations
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * Room DAO for the EVENTS table.
 */
@Dao
interface EventDao {

    /**
     * There is no suspend here, so this blocking call must run off the main thread; ids with no
     * row are ignored.
     */
    @Query("DELETE FROM EVENTS WHERE ID IN (:ids)")
    fun deleteEventsByIds(vararg ids: Long)

    @Query("DELETE FROM EVENTS WHERE ID LIKE :eventId")
    suspend fun deleteById(eventId: Long)

    /**
     * On a key conflict SQLite deletes the old row and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEventArray(items: Array<Event_Room>)

    @Update
    suspend fun updateEventArray(items: Array<Event_Room>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEventList(list: Collection<@JvmWildcard Event_Room>)

    @Delete
    suspend fun deleteEventList(list: Collection<@JvmWildcard Event_Room>)

    /**
     * Only changes to Event_Room's table make the returned Flow query again, since it is the sole
     * observed entity.
     */
    @RawQuery(observedEntities = [Event_Room::class])
    fun observeEventsByQuery(query: SupportSQLiteQuery): Flow<List<Event_Room>>

    @Query("SELECT * FROM EVENTS WHERE ID = :eventId")
    fun observeEventById(eventId: Long): Flow<Event_Room?>

    /**
     * Reads the event and its invitations in one transaction so both see the same data.
     */
    @Transaction
    @Query("SELECT * FROM EVENTS WHERE ID = :eventId")
    fun observeEventWithInvitations(eventId: Long): Flow<EventAndInvitations?>

    @Query("SELECT * FROM EVENTS WHERE ID = :eventId")
    fun getEventById(eventId: Long): Event_Room?

    @Query("SELECT * FROM EVENTS WHERE ID IN (:ids)")
    fun observeEventsByIds(vararg ids: Long): Flow<List<Event_Room>>

    /**
     * UPDATE OR IGNORE leaves the row unchanged instead of failing on a constraint violation;
     * columns not named, such as companyID, keep their values.
     */
    @Query(
        "UPDATE OR IGNORE EVENTS SET modifiedByID = :modifiedById, type = :eventType, name = :name, " +
            "description = :description,location = :location, allDay = :allDay, startDate = :startDate, " +
            "endDate = :endDate, repeat = :eventRepeat, repeatEnd = :repeatEnd, created = :created, " +
            "createdDST = :createdDst,lastModified = :lastModified, deleted = :deleted WHERE id = :eventId"
    )
    fun updateEventFields(
        eventId: Long,
        modifiedById: Long?,
        eventType: EventType,
        name: String,
        description: String,
        location: String?,
        allDay: Boolean,
        startDate: Date?,
        endDate: Date?,
        eventRepeat: EventRepeat,
        repeatEnd: Date?,
        created: Date?,
        createdDst: Boolean,
        lastModified: Date?,
        deleted: Boolean
    )

    /**
     * Writes the event: a row with its id is updated in place (keeping the rows that refer to it),
     * a new one is inserted.
     */
    @Transaction
    suspend fun upsertEvent(event: Event_Room) = saveEvent(event)

    @Transaction
    suspend fun saveEvent(event: Event_Room) {
        // The lookup and the write share one transaction, so no other write slips between them.
        if (getEventById(event.id) != null) {
            updateEventArray(arrayOf(event))
        } else {
            insertEventArray(arrayOf(event))
        }
    }

    /**
     * The undeleted events in the time frame from start to end (milliseconds), a repeating one while its series
     * reaches into the frame, as the event list asks for them: without personal events when those are hidden, and
     * without the company events of hidden companies and the events of hidden channels.
     */
    fun observeEventsFiltered(
        start: Long,
        end: Long,
        hiddenPrivate: Boolean,
        hiddenCompanies: Collection<Long>,
        hiddenChannels: Collection<Long>
    ): Flow<List<Event_Room>> {
        // Arguments follow the placeholders in order: end, start, three repeat names, start. For a
        // frame 1000 to 2000, an event 500 to 800 with repeat NONE is dropped; with another repeat
        // value and no repeatEnd it is kept.
        val args = mutableListOf<Any>(end, start, EventRepeat.NONE.name, EventRepeat.UNSET.name, EventRepeat.UNKNOWN.name, start)
        val sql = StringBuilder("SELECT * FROM EVENTS WHERE deleted = 0 AND startDate <= ? AND (endDate >= ?" +
            " OR (repeat NOT IN (?, ?, ?) AND (repeatEnd IS NULL OR repeatEnd >= ?)))")
        if (hiddenPrivate) {
            sql.append(" AND type != ?")
            args.add(EventType.PERSONAL.name)
        }
        if (hiddenCompanies.isNotEmpty()) {
            // One placeholder per id, so [4, 7] gives IN (?,?); events of other types pass
            // regardless of companyID.
            sql.append(" AND NOT (type = ? AND companyID IN (").append(hiddenCompanies.joinToString(",") { "?" }).append("))")
            args.add(EventType.COMPANY.name)
            args.addAll(hiddenCompanies)
        }
        if (hiddenChannels.isNotEmpty()) {
            // An event is hidden if any of its invitations points to a hidden channel.
            sql.append(" AND id NOT IN (SELECT eventID FROM INVITATIONS WHERE channel_channelID IN (")
                .append(hiddenChannels.joinToString(",") { "?" }).append("))")
            args.addAll(hiddenChannels)
        }
        return observeEventsByQuery(SimpleSQLiteQuery(sql.toString(), args.toTypedArray()))
    }
}
