/*
 * Resumes the coroutine waiting in EventService.editEvent with the edited event from EventConn;
 * only the success path goes through this listener.
 */
package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin_api.connection.EventConn
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class EventEditListener(
    private val continuation: Continuation<ApiResponse<Event>>
) : EventConn.EditEventListener {
    override fun onEventEdited(event: Event) {
        EventService.resumeWithResult(continuation, event)
    }
}
