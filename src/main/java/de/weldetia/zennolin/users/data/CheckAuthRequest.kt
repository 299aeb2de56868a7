/*
 * Checks a username and password through the user service: each invocation packs the stored
 * credentials into CheckAuthData and returns the service's authentication result unchanged.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin_api.connection.AuthResult
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin_api.params.register.CheckAuthData
import de.weldetia.zennolin_api.response.ApiResponse

class CheckAuthRequest(
    private val username: String,
    private val password: String,
) : suspend () -> ApiResponse<AuthResult> {
    override suspend operator fun invoke(): ApiResponse<AuthResult> {
        val data = CheckAuthData(username, password)
        return UserService.checkAuth(data)
    }
}
