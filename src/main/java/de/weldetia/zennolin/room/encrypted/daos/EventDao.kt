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

    @Query("DELETE FROM EVENTS WHERE ID IN (:ids)")
    fun deleteEventsByIds(vararg ids: Long)

    @Query("DELETE FROM EVENTS WHERE ID LIKE :eventId")
    suspend fun deleteById(eventId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEventArray(items: Array<Event_Room>)

    @Update
    suspend fun updateEventArray(items: Array<Event_Room>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEventList(list: Collection<@JvmWildcard Event_Room>)

    @Delete
    suspend fun deleteEventList(list: Collection<@JvmWildcard Event_Room>)

    @RawQuery(observedEntities = [Event_Room::class])
    fun observeEventsByQuery(query: SupportSQLiteQuery): Flow<List<Event_Room>>

    @Query("SELECT * FROM EVENTS WHERE ID = :eventId")
    fun observeEventById(eventId: Long): Flow<Event_Room?>

    @Transaction
    @Query("SELECT * FROM EVENTS WHERE ID = :eventId")
    fun observeEventWithInvitations(eventId: Long): Flow<EventAndInvitations?>

    @Query("SELECT * FROM EVENTS WHERE ID = :eventId")
    fun getEventById(eventId: Long): Event_Room?

    @Query("SELECT * FROM EVENTS WHERE ID IN (:ids)")
    fun observeEventsByIds(vararg ids: Long): Flow<List<Event_Room>>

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
    suspend fun upsertEvent(event: Event_Room)

    @Transaction
    suspend fun saveEvent(event: Event_Room) {
        if (getEventById(event.id) != null) {
            updateEventArray(arrayOf(event))
        } else {
            insertEventArray(arrayOf(event))
        }
    }

    /**
     * The undeleted events of the company: with all set every one of them, otherwise those the user
     * created, those of the company, those the user is invited to and those of the given channels.
     */
    fun observeEventsFiltered(
        companyId: Long,
        userId: Long,
        all: Boolean,
        channelIds: Collection<Long>,
        myInvitedEventIds: Collection<Long>
    ): Flow<List<Event_Room>> {
        val args = mutableListOf<Any>(companyId)
        val sql = StringBuilder("SELECT * FROM EVENTS WHERE companyID = ? AND deleted = 0")
        if (!all) {
            sql.append(" AND (user_userID = ? OR type = ?")
            args.add(userId)
            args.add(EventType.COMPANY.text)
            if (myInvitedEventIds.isNotEmpty()) {
                sql.append(" OR id IN (").append(myInvitedEventIds.joinToString(",") { "?" }).append(")")
                args.addAll(myInvitedEventIds)
            }
            if (channelIds.isNotEmpty()) {
                sql.append(" OR id IN (SELECT eventID FROM INVITATIONS WHERE channel_channelID IN (")
                    .append(channelIds.joinToString(",") { "?" }).append("))")
                args.addAll(channelIds)
            }
            sql.append(")")
        }
        return observeEventsByQuery(SimpleSQLiteQuery(sql.toString(), args.toTypedArray()))
    }
}
