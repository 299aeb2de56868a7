/*
 * Applies a calendar change received over the socket to the local Room database, picking the write
 * by change type. The closure is created with the change type, the received event and a
 * lastModified value, then run as a suspend function. Edit, respond and invite-deleted changes
 * check hasChanged against lastModified before writing, while created and invite-created changes
 * write without that check.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.Event_Room.Companion.hasChanged
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.model.socket.object_changed.CalendarEventChanged
import kotlinx.coroutines.CoroutineScope

/**
 * Handles `object_changed` socket events for calendar entries.
 */
internal class EventRepositoryOnObjectChangedClosure(
    private val changeType: CalendarEventChanged.Event,
    private val event: Event,
    private val lastModified: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (changeType) {
            CalendarEventChanged.Event.CREATED -> {
                BaseRepository.db.eventDao().upsertEvent(Event_Room.fromEvent(event))
            }
            CalendarEventChanged.Event.EVENT_EDITED -> {
                if (event.hasChanged(lastModified)) {
                    BaseRepository.db.eventDao().saveEvent(Event_Room.fromEvent(event))
                }
            }
            CalendarEventChanged.Event.DELETED -> {
                // The event row is removed first, then its invitation rows, whose ids come from
                // the converted received event.
                BaseRepository.db.eventDao().deleteById(event.id.toLong())
                BaseRepository.db.invitationDao().deleteByIds(
                    EventRepository.getInvitationIdsFor(Event_Room.fromEvent(event)).toLongArray()
                )
            }
            CalendarEventChanged.Event.INVITE_CREATED -> {
                EventRepository.storeEventsAndInvitationsFor(event)
                BaseRepository.db.eventDao().upsertEvent(Event_Room.fromEvent(event))
            }
            CalendarEventChanged.Event.RESPOND_TO_EVENT -> {
                if (event.hasChanged(lastModified)) {
                    EventRepository.storeEventsAndInvitationsFor(event)
                    BaseRepository.db.eventDao().upsertEvent(Event_Room.fromEvent(event))
                }
            }
            CalendarEventChanged.Event.INVITE_DELETED -> {
                // The stored row is read before the upsert below, so its invitation ids reflect
                // the state before overwriting.
                val oldItem = BaseRepository.db.eventDao().getEventById(event.id.toLong())
                if (event.hasChanged(lastModified)) {
                    val newItem = Event_Room.fromEvent(event)

                    val oldInviteIds = oldItem?.let {
                        val temp = EventRepository.getInvitationIdsFor(it)
                        // Removing the new ids leaves only invitations that disappeared; for
                        // example, old ids {1,2,3} and new ids {1,3} leave {2} to delete.
                        temp.removeAll(EventRepository.getInvitationIdsFor(newItem))
                        temp.toLongArray()
                    }

                    BaseRepository.db.eventDao().upsertEvent(newItem)
                    oldInviteIds?.let {
                        BaseRepository.db.invitationDao().deleteByIds(it)
                    }
                } else {
                    // When hasChanged reports no change, the stored event row is deleted instead
                    // of updated.
                    BaseRepository.db.eventDao().deleteById(event.id.toLong())
                }
            }
            else -> {
                // Any other change type writes nothing and only clears the pending flag.
                EventRepository.socketUpdatePending = false
            }
        }
    }
}
