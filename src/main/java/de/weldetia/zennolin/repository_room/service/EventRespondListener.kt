/*
 * Resumes EventService.respondToEvent's suspended coroutine with the event passed to
 * onEventResponded; failures reach the error listener instead.
 */
package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin_api.connection.EventConn
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class EventRespondListener(
    private val continuation: Continuation<ApiResponse<Event>>
) : EventConn.EventRespondListener {
    override fun onEventResponded(event: Event) {
        EventService.resumeWithResult(continuation, event)
    }
}
