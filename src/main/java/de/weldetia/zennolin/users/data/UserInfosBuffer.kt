package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.user.UsersData
import de.weldetia.zennolin_api.response.ApiResponse
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

/**
 * Buffers concurrent user fetch requests, merges them,
 * and delegates to [UserService.getUsers].
 *
 * All requests are accumulated within a flush interval (1 second) and then merged before
 * firing a single server request.
 */
object UserInfosBuffer {

    private val flushInterval = 1.seconds
    private val mutex = Mutex()

    private var pendingChannel = Channel<UsersData>(Channel.UNLIMITED)

    /**
     * resultFlow has no replay, so a caller only sees results emitted after it starts collecting;
     * a flush that finishes before first() subscribes is missed and that caller waits until the 15
     * second timeout.
     */
    private val resultFlow = MutableSharedFlow<Pair<UsersData, ApiResponse<List<IUser>>>>()

    /**
     * Checks if the given [coveredBy] UsersData already covers everything requested by [required].
     * Every user id in [required] must be contained in [coveredBy]. An empty filter set in
     * [coveredBy] covers any filter; otherwise [required] needs a non-empty filter set that
     * [coveredBy] fully contains.
     */
    private fun covers(required: UsersData, coveredBy: UsersData): Boolean {
        if (!coveredBy.ids.containsAll(required.ids)) {
            return false
        }
        val coveringFilter = coveredBy.fields
        if (coveringFilter.isNullOrEmpty()) {
            return true
        }
        val requiredFilter = required.fields
        // A covering request with a filter cannot stand in for an unfiltered request, which needs
        // every result.
        if (requiredFilter.isNullOrEmpty()) {
            return false
        }
        return coveringFilter.containsAll(requiredFilter)
    }

    /**
     * Merges two UsersData instances into one, taking the union of all id sets.
     * [UsersData.filterIds] is only set when both inputs have non-empty filter sets.
     */
    private fun merge(data0: UsersData, data1: UsersData): UsersData {
        val mergedUserIds: MutableSet<Long> = data0.ids.toMutableSet()
        mergedUserIds.addAll(data1.ids)

        // Merging by union keeps both filters only when each side is filtered; if either side is
        // unfiltered the merged request drops the filter, which covers both.
        if (!data0.fields.isNullOrEmpty() && !data1.fields.isNullOrEmpty()) {
            val mergedGuids: MutableSet<String> =
                (if (data0.fields == null) mutableSetOf() else data0.fields?.toMutableSet()) ?: mutableSetOf()
            mergedGuids.addAll(if (data1.fields == null) mutableSetOf() else data1.fields!!)
            return UsersData(mergedUserIds, mergedGuids)
        }

        return UsersData(mergedUserIds.toLongArray())
    }

    private suspend fun flushPending() {
        delay(flushInterval)

        val collectedRequests: MutableList<UsersData> = mutableListOf()

        mutex.withLock {
            while (!pendingChannel.isEmpty) {
                collectedRequests.add(pendingChannel.receive())
            }
            // Closing under the lock marks this window as flushed, so the next offerUsers sees
            // trySend fail and opens a fresh channel instead of adding to a window nobody will
            // drain.
            pendingChannel.close()
        }

        // An empty window merges to null and returns without a server call or an emission.
        val mergedUsersData = collectedRequests.reduceOrNull { acc, usersData ->
            merge(acc, usersData)
        } ?: return
        val response = UserService.getUsers(mergedUsersData).map<List<IUser>> { it }
        resultFlow.emit(mergedUsersData to response)
    }

    private suspend fun offerUsers(usersData: UsersData): Boolean {
        return mutex.withLock {
            // Read before sending: only the request that finds the channel empty starts a flush,
            // so one window gets one flushPending.
            var firstInWindow = pendingChannel.isEmpty
            // A closed channel means the last window was already flushed: start a new one
            if (pendingChannel.trySend(usersData).isFailure) {
                pendingChannel = Channel<UsersData>(Channel.UNLIMITED).also {
                    it.send(usersData)
                }
                firstInWindow = true
            }
            firstInWindow
        }
    }

    /**
     * Submits a user fetch request and waits for a covering result, filtered to the requested users.
     */
    suspend fun fetchUsers(usersData: UsersData): ApiResponse<List<IUser>> {
        val firstInWindow = offerUsers(usersData)

        if (firstInWindow) {
            launchIO { flushPending() }
        }

        return try {
            withTimeout(15.seconds) {
                // Several merged results can arrive; the first one whose ids and filter cover this
                // request is taken, and its users are cut down to the ids asked for, so callers
                // never see users merged in from other requests.
                resultFlow
                    .first { (coveringData, _) -> covers(usersData, coveringData) }
                    .let { (_, response) ->
                        response.map { list ->
                            list.filter { it.id in usersData.ids }
                        }
                    }
            }
        } catch (e: TimeoutCancellationException) {
            log(this, "No server response came in with the correct request.")
            ApiResponse.error(Error(ErrorCode.TIMEOUT.value, this::class.java.simpleName))
        }
    }
}
