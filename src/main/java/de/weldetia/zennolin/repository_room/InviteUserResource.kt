/*
 * Sends an invitation for one event and stores the updated event returned by the server together
 * with its invitations, while the database side observes that event by eventId. inviteData must be
 * set, and eventId should name the same event, before the resource runs.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.EventService
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.params.events.EventsInviteData

class InviteUserResource() : NetworkAndDBBoundResource_Room<Event_Room, Event>() {
    var eventId: Long = 0L
    lateinit var inviteData: EventsInviteData

    override suspend fun fetchFromApi(): ApiResponse<Event> {
        return EventService.inviteToEvent(inviteData)
    }

    /**
     * Always fetches, so every run sends the invitation whatever the cached data holds.
     */
    override suspend fun shouldFetch(data: Event_Room?): Boolean {
        return true
    }

    override suspend fun loadFromDb(): Flow<Event_Room?> {
        return BaseRepository.db.eventDao().observeEventById(eventId)
    }

    override suspend fun saveCallResult(item: Event) {
        EventRepository.storeEventsAndInvitationsFor(item)
    }
}
