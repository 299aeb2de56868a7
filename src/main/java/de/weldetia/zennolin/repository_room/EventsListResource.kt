/*
 * Loads events for the time window in listData from both the API and the database, and the
 * database query applies the hidden private, organisation and channel settings from the calendar
 * filter. convert maps each API event to its Room row and dataChanged compares an old row with a
 * new one. saveCallResult replaces the stored rows using the old and the changed-and-new lists
 * held in currentResource.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundListResource_Room
import de.weldetia.zennolin.repository_room.service.EventService
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.params.events.EventsListData

class EventsListResource(private val listData: EventsListData,
                         private val collection: Collection<Event_Room>,
                         source: DataHolder.CallSource,
                         type: TimeStorageType)
    : NetworkAndDBBoundListResource_Room<Event_Room, Event>(collection, source, type, listData) {

    override fun convert(requestResult: Event): Event_Room = Event_Room.fromEvent(requestResult)

    override suspend fun fetchFromApi(): ApiResponse<List<Event>> {
        return EventService.listEvents(listData)
    }

    override suspend fun loadFromDb(): Flow<List<Event_Room>> {
        val settings = Settings.getInstance().calendarFilterSettings
        return BaseRepository.db.eventDao().observeEventsFiltered(
            listData.start.time,
            listData.end.time,
            settings.hiddenPrivate,
            settings.hiddenOrganisations,
            settings.hiddenChannels
        )
    }

    /**
     * An empty response removes every cached event passed in. With null there is nothing to
     * delete, so only the base handling runs.
     */
    override suspend fun onEmptyResponse(cachedData: List<Event_Room>?) {
        super.onEmptyResponse(cachedData)
        BaseRepository.db.eventDao().deleteEventList(cachedData ?: return)
    }

    override suspend fun saveCallResult(item: List<Event>) {
        // Without a current resource value nothing is written, not even the fetched items.
        val oldData = currentResource.value ?: return

        val db = BaseRepository.db
        db.eventDao().deleteEventList(oldData.oldDataCopy)
        // Invitation ids are looked up from the old events and deleted with them, so invitations
        // of the replaced events are removed too.
        val invitations = EventRepository.getInvitationIdsFor(*oldData.oldDataCopy.toTypedArray())
        db.invitationDao().deleteByIds(invitations.toLongArray())
        db.eventDao().insertEventList(oldData.changedAndNewData)

        EventRepository.storeEventsAndInvitationsFor(*item.toTypedArray())
    }

    /**
     * Returns false for equal rows. Unequal rows count as changed when either start is missing,
     * when the new start is later, when the old row does not repeat, or when the old repeat end is
     * missing or later than the new one. A missing new repeat end counts as endless: with equal
     * starts and a repeating old row, an old end of 100 against a missing new end gives false.
     */
    override fun dataChanged(old: Event_Room, room: Event_Room): Boolean {
        if (old == room)
            return false

        val oldStart = old.startDate?.time
        val roomStart = room.startDate?.time

        if (oldStart == null || roomStart == null)
            return true

        if (oldStart < roomStart)
            return true

        // oldStart ist gleich oder größer als roomStart
        when (old.repeat) {
            EventRepeat.UNSET,
            EventRepeat.UNKNOWN,
            EventRepeat.NONE -> return true
            else -> {}
        }

        val oldEnd = old.repeatEnd?.time ?: return true
        val roomEnd = room.repeatEnd?.time ?: Long.MAX_VALUE

        return oldEnd > roomEnd
    }
}
