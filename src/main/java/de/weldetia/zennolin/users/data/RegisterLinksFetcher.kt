/*
 * Binds a fixed user id to a suspending call that lists that user's register links through
 * UserService. It returns the raw ApiResponse, without mapping or saving it.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin_api.model.user.RegistrationToken
import de.weldetia.zennolin_api.params.user.ListRegisterLinkData
import de.weldetia.zennolin_api.response.ApiResponse

/**
 *
 * @param userId Long
 */
internal class RegisterLinksFetcher(private val userId: Long) :
    suspend () -> ApiResponse<List<RegistrationToken>> {

    override suspend fun invoke(): ApiResponse<List<RegistrationToken>> {
        return UserService.listRegisterLinks(ListRegisterLinkData(userId))
    }
}
