/*
 * Resumes the coroutine suspended in EventService.createEvent with the created event once
 * EventConn reports success; failures travel through the separate error listener instead.
 */
package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin_api.connection.EventConn
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class EventCreateListener(
    private val continuation: Continuation<ApiResponse<Event>>
) : EventConn.CreateEventListener {
    override fun onEventCreated(event: Event) {
        EventService.resumeWithResult(continuation, event)
    }
}
