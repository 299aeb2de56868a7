/*
 * Keeps a requested set of events in the local database in step with the server. The base class
 * reads the database flow for the ids, fetches their details over the API and hands the result to
 * saveCallResult. eventIds must be assigned before any of these run.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.EventService
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.params.events.EventsDetailsData

class EventsByIdResource : NetworkAndDBBoundResource_Room<List<Event_Room>, List<Event>>() {
    lateinit var eventIds: LongArray

    override suspend fun fetchFromApi(): ApiResponse<List<Event>> {
        return EventService.loadEventDetails(EventsDetailsData(eventIds))
    }

    override suspend fun loadFromDb(): Flow<List<Event_Room>> {
        return BaseRepository.db.eventDao().observeEventsByIds(*eventIds)
    }

    override suspend fun saveCallResult(item: List<Event>) {
        // Example: five ids requested and three returned leaves two ids in deletion, and those are
        // removed before the returned events are stored. When the sizes match, the deletion is
        // skipped.
        if (item.size != eventIds.size) {
            // remove events that were requested but are no longer returned
            val deletion = eventIds.toMutableList()
            deletion.removeAll(item.map { it.id })
            BaseRepository.db.eventDao().deleteEventsByIds(*deletion.toLongArray())
        }
        EventRepository.storeEventsAndInvitationsFor(*item.toTypedArray())
        BaseRepository.db.eventDao().insertEventList(item.map(Event_Room.Companion::fromEvent))
    }
}
