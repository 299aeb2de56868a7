/*
 * Turns the invite callback of EventConn into the result of EventService.inviteToEvent by resuming
 * its suspended coroutine with the event that comes back.
 */
package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin_api.connection.EventConn
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class EventInviteListener(
    private val continuation: Continuation<ApiResponse<Event>>
) : EventConn.EventInviteListener {
    override fun onEventInvited(event: Event) {
        EventService.resumeWithResult(continuation, event)
    }
}
