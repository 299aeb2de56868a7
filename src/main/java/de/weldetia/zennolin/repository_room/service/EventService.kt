/*
 * Wraps the callback-based EventConn for the app. Most operations suspend with suspendCoroutine
 * and pass the connection two things: a small listener holding the continuation, and an error
 * listener taken from that continuation. They then return whatever ApiResponse the continuation is
 * resumed with. Every success listener funnels into resumeWithResult. deleteEvent instead returns
 * LiveData at once and posts the outcome into it later. A suspendCoroutine continuation may be
 * resumed only once, and it waits forever if never resumed, so the connection has to call exactly
 * one listener per request.
 */
package de.weldetia.zennolin.repository_room.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.other.extensions.emptyLiveData
import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.EventConn
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.model.events.FilterOverview
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.events.EventsCreateData
import de.weldetia.zennolin_api.params.events.EventsDeleteData
import de.weldetia.zennolin_api.params.events.EventsDetailsData
import de.weldetia.zennolin_api.params.events.EventsEditData
import de.weldetia.zennolin_api.params.events.EventsInviteData
import de.weldetia.zennolin_api.params.events.EventsListData
import de.weldetia.zennolin_api.params.events.EventsRespondData
import de.weldetia.zennolin_api.params.events.ListDaysWithEventsData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * The eventConn argument is evaluated only once, when this object is first initialized.
 */
object EventService : BaseService<EventConn>(ConnectionUtils.getConnection().eventConn) {

    /**
     * The star-projected continuation is cast to take ApiResponse<Any>. This unchecked cast holds
     * because each listener passes a value of exactly the type its continuation expects. A null
     * result makes requireNotNull throw IllegalArgumentException instead of resuming.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun resumeWithResult(continuation: Continuation<*>, result: Any?) =
        (continuation as Continuation<ApiResponse<Any>>).resumeWithData(requireNotNull(result))

    private fun MutableLiveData<ApiResponse<Boolean>>.postBooleanResponse(response: Boolean) {
        postValue(ApiResponse.of(response))
    }

    private fun MutableLiveData<ApiResponse<Boolean>>.postError(response: Error) {
        postValue(ApiResponse.error(response))
    }

    /**
     * Suspends until EventConn calls either EventCreateListener or the continuation's error
     * listener.
     */
    suspend fun createEvent(data: EventsCreateData): ApiResponse<Event> {
        return suspendCoroutine { continuation ->
            connection.createEvent(data, EventCreateListener(continuation), continuation.getErrorListener())
        }
    }

    /**
     * Unlike the other calls, this one does not suspend. The LiveData is returned right away and
     * filled later by the success or error lambda. postValue lets either lambda run on any thread.
     */
    fun deleteEvent(data: EventsDeleteData): LiveData<ApiResponse<Boolean>> = emptyLiveData<Boolean>().apply {
        connection.deleteEvents(data, { this.postBooleanResponse(it) }, { this.postError(it) })
    }

    suspend fun loadEventDetails(data: EventsDetailsData): ApiResponse<List<Event>> {
        return suspendCoroutine { continuation ->
            connection.getEventsDetails(data, EventDetailsListener(continuation), continuation.getErrorListener())
        }
    }

    suspend fun editEvent(data: EventsEditData): ApiResponse<Event> {
        return suspendCoroutine { continuation ->
            connection.editEvent(data, EventEditListener(continuation), continuation.getErrorListener())
        }
    }

    /**
     * The request carries a default ConnectionData with no parameters of its own.
     */
    suspend fun getFilterOverview(): ApiResponse<FilterOverview> {
        return suspendCoroutine { continuation ->
            connection.getFilterOverview(ConnectionData(), FilterOverviewListener(continuation), continuation.getErrorListener())
        }
    }

    suspend fun inviteToEvent(data: EventsInviteData): ApiResponse<Event> {
        return suspendCoroutine { continuation ->
            connection.inviteToEvent(data, EventInviteListener(continuation), continuation.getErrorListener())
        }
    }

    suspend fun listEvents(data: EventsListData): ApiResponse<List<Event>> {
        return suspendCoroutine { continuation ->
            connection.listEvents(data, EventListListener(continuation), continuation.getErrorListener())
        }
    }

    /**
     * Resumes with the Long values EventConn reports for days with events; an empty list is passed
     * through as is.
     */
    suspend fun listDaysWithEvents(data: ListDaysWithEventsData): ApiResponse<List<Long>> {
        return suspendCoroutine { continuation ->
            connection.listDaysWithEvents(data, ListDaysListener(continuation), continuation.getErrorListener())
        }
    }

    suspend fun respondToEvent(data: EventsRespondData): ApiResponse<Event> {
        return suspendCoroutine { continuation ->
            connection.respondToEvent(data, EventRespondListener(continuation), continuation.getErrorListener())
        }
    }
}
