/*
 * Sends an unblock request for one user ID through the shared user connection and returns the
 * server's boolean response, taking a bare ID rather than an event.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.unblockUser
import de.weldetia.zennolin_api.params.user.UserData
import de.weldetia.zennolin_api.response.ApiResponse

class UnblockUserRequest(
    private val userId: Long,
) : suspend () -> ApiResponse<Boolean> {
    override suspend operator fun invoke(): ApiResponse<Boolean> {
        val conn = ConnectionUtils.instance().userConn
        val data = UserData(userId)
        return conn.unblockUser(data)
    }
}
