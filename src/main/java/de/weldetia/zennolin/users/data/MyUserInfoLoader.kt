/*
 * Wraps UserService.getMyUser as a suspending no-argument function, so it can be passed wherever
 * such an ApiResponse loader is expected.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.response.ApiResponse

internal class MyUserInfoLoader : suspend () -> ApiResponse<IUserInfo> {
    override suspend fun invoke(): ApiResponse<IUserInfo> {
        return UserService.getMyUser()
    }
}
