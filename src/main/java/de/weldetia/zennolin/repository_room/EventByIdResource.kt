/*
 * Keeps one event and its invitations matched to the server. loadFromDb observes them by id,
 * fetchFromApi asks the details call for that single id, and saveCallResult stores the answer.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.EventService
import de.weldetia.zennolin.room.EventAndInvitations
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.params.events.EventsDetailsData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

/**
 * One event with its invitations; an event the server no longer returns is removed.
 */
class EventByIdResource(
    private val eventId: Long,
    callSource: DataHolder.CallSource,
    timeStorageType: TimeStorageType
) : NetworkAndDBBoundResource_Room<EventAndInvitations, List<Event>>(callSource, timeStorageType, eventId) {

    /**
     * The request carries only eventId, in a one-element array.
     */
    override suspend fun fetchFromApi(): ApiResponse<List<Event>> =
        EventService.loadEventDetails(EventsDetailsData(longArrayOf(eventId)))

    override suspend fun loadFromDb(): Flow<EventAndInvitations?> =
        BaseRepository.db.eventDao().observeEventWithInvitations(eventId)

    override suspend fun saveCallResult(item: List<Event>) {
        // An answer without the requested id, including an empty answer, means the event is gone,
        // so its stored row is deleted.
        if (item.none { it.id.toLong() == eventId }) {
            BaseRepository.db.eventDao().deleteById(eventId)
        }
        // Every returned event is stored with its invitations, not only the requested one.
        EventRepository.storeEventsAndInvitationsFor(*item.toTypedArray())
        BaseRepository.db.eventDao().insertEventList(item.map(Event_Room.Companion::fromEvent))
    }
}
