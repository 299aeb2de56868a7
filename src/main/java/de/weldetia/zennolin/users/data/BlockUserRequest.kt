/*
 * Wraps one block call as a suspend function object: invoking it reads the event's user ID, wraps
 * it in UserData and sends it through the shared user connection, returning the server's boolean
 * response.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.users.data.UserRepository.BaseUserBlockingEvent
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.blockUser
import de.weldetia.zennolin_api.params.user.UserData
import de.weldetia.zennolin_api.response.ApiResponse

class BlockUserRequest(
    private val event: BaseUserBlockingEvent
) : suspend () -> ApiResponse<Boolean> {
    override suspend operator fun invoke(): ApiResponse<Boolean> {
        val conn = ConnectionUtils.instance().userConn
        val data = UserData(event.userID)
        return conn.blockUser(data)
    }
}
