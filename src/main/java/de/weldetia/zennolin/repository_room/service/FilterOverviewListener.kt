/*
 * Resumes the coroutine suspended in EventService.getFilterOverview with the FilterOverview that
 * EventConn delivers, completing that call's ApiResponse.
 */
package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin_api.connection.EventConn
import de.weldetia.zennolin_api.model.events.FilterOverview
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class FilterOverviewListener(
    private val continuation: Continuation<ApiResponse<FilterOverview>>
) : EventConn.GetFilterOverviewListener {
    override fun onFilterOverviewReceived(filterOverview: FilterOverview) {
        EventService.resumeWithResult(continuation, filterOverview)
    }
}
