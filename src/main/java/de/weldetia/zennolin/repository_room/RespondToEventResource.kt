package de.weldetia.zennolin.repository_room

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.EventService
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.Event_Room.Companion.findInvitation
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room.Companion.fromInvitation
import kotlinx.coroutines.flow.Flow
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.params.events.EventsRespondData
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * Resource that handles delivering the response via the API as well as saving the updated data into the DB.
 *
 * @property data containing the response data for the calendar event
 * @property eventId the actual persistent DB id
 * @property userId the user that responded to the event
 */
class RespondToEventResource(
    private val data: EventsRespondData,
    private val eventId: Long,
    private val userId: Long
) : NetworkAndDBBoundResource_Room<Event_Room, Event>() {

    /**
     * Observes by the local DB id, so the LiveData emits null once a declined event has been
     * deleted.
     */
    override suspend fun loadFromDb(): Flow<Event_Room?> = BaseRepository.db.eventDao().observeEventById(eventId)

    /**
     * Always fetches, because the response has to reach the server no matter what is cached.
     */
    override suspend fun shouldFetch(data: Event_Room?): Boolean = true

    override suspend fun fetchFromApi(): ApiResponse<Event> {
        return EventService.respondToEvent(data)
    }

    /**
     * Here data is the respond payload, not the cached Event_Room passed to shouldFetch.
     */
    override suspend fun saveCallResult(item: Event) {
        // If the response was declining the invitation, remove the event. Else, store it as normal
        if (data.status != RespondStatus.DECLINED) {
            // Only the responding user's invitation is written, keyed to the local eventId rather
            // than the server's id for item.
            BaseRepository.db.eventDao().upsertEvent(Event_Room.fromEvent(item))

            item.findInvitation(userId)?.let {
                BaseRepository.db.invitationDao()
                    .insert(it.fromInvitation(eventId))
            }
        } else {
            // A declined event is removed along with every invitation ID the returned event still
            // lists.
            BaseRepository.db.eventDao().deleteById(eventId)
            BaseRepository.db.invitationDao().deleteByIds(
                EventRepository.getInvitationIdsFor(Event_Room.fromEvent(item)).toLongArray()
            )
        }
    }

}
