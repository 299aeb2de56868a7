/*
 * Completes EventService.listDaysWithEvents by resuming its coroutine with the day values received
 * from EventConn, passed on without conversion.
 */
package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin_api.connection.EventConn
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class ListDaysListener(
    private val continuation: Continuation<ApiResponse<List<Long>>>
) : EventConn.ListDaysWithEventsListener {
    override fun onDaysWithEventsReceived(days: List<Long>) {
        EventService.resumeWithResult(continuation, days)
    }
}
