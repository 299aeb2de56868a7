/*
 * Lists the users tied to a register link through UserService, as a suspending no-argument
 * function whose linkId and code are fixed at construction.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.other.extensions.requestKey
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.user.ListRegisterLinkUsersData
import de.weldetia.zennolin_api.response.ApiResponse

internal class RegisterLinkUsersLoader(
    private val linkId: Long,
    private val code: String
) : suspend () -> ApiResponse<List<IUser>> {
    override suspend fun invoke(): ApiResponse<List<IUser>> {
        // Parameters are built per call, so requestKey() is evaluated on each invoke rather than
        // once when the loader is created.
        val params = ListRegisterLinkUsersData(
            requestKey(),
            linkId,
            code
        )

        return UserService.listRegisterLinkUsers(params)
    }
}
