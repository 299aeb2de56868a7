/*
 * Turns the callback-based push connection's notification switches into suspend functions. Each
 * call suspends, hands a success listener and the continuation's error listener to the connection,
 * and resumes with the server's answer wrapped in an ApiResponse.
 */
package de.weldetia.zennolin.push_notifications.service

import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.PushConn
import de.weldetia.zennolin_api.params.push.MuteData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object PushConnService : BaseService<PushConn>(ConnectionUtils.getConnection().pushConn) {

    /**
     * Sets the mute for the given [data].
     */
    suspend fun setMute(data: MuteData): ApiResponse<Long> =
        suspendCoroutine { cont ->
            connection.disableNotifications(data, MuteCallback(cont), cont.getErrorListener())
        }

    /**
     * Lifts the mute for the given [data]; true once the server reports the change.
     */
    suspend fun fetchMuteState(data: MuteData): ApiResponse<Boolean> =
        suspendCoroutine { cont ->
            connection.enableNotifications(data, { cont.resumeWithData(it >= 0) }, cont.getErrorListener())
        }

    /**
     * Resumes the suspended setMute call with the Long the connection reports. suspendCoroutine
     * allows only one resume, so a second callback for the same call would throw
     * IllegalStateException.
     */
    private class MuteCallback(private val continuation: Continuation<ApiResponse<Long>>) : PushConn.MuteListener {
        override fun onNotificationsChanged(data: Long) = continuation.resume(ApiResponse.of(data))
    }

}
