/*
 * Feeds the event list from EventConn.listEvents back into the coroutine suspended in
 * EventService.listEvents through the shared resumeWithResult helper.
 */
package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin_api.connection.EventConn
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class EventListListener(
    private val continuation: Continuation<ApiResponse<List<Event>>>
) : EventConn.ListEventsListener {
    override fun onEventsListed(events: List<Event>) {
        EventService.resumeWithResult(continuation, events)
    }
}
