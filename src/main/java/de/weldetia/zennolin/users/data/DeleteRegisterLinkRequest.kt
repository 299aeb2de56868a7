/*
 * Deletes a registration link by ID: invoking the object wraps the ID in DeleteRegisterLinkData
 * and returns the user service's boolean response as is.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin_api.params.user.DeleteRegisterLinkData
import de.weldetia.zennolin_api.response.ApiResponse

class DeleteRegisterLinkRequest(
    private val linkId: Long,
) : suspend () -> ApiResponse<Boolean> {
    override suspend operator fun invoke(): ApiResponse<Boolean> {
        val data = DeleteRegisterLinkData(linkId)
        return UserService.deleteRegisterLink(data)
    }
}
