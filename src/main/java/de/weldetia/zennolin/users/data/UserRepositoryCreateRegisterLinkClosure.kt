/*
 * Creates a registration link through the user service as a confirmation network-bound resource,
 * whose createCall builds the request from the constructor values.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin_api.params.user.CreateRegisterLinkData
import de.weldetia.zennolin_api.response.ApiResponse
import java.util.Date

class UserRepositoryCreateRegisterLinkClosure(
    private val first: Long,
    private val second: Long,
    private val expires: Date?,
    private val limit: Int,
    private val validUntil: Date?,
) :
    ConfirmationNetworkBoundResource<String>() {
    override suspend fun createCall(): ApiResponse<String> {
        // The limit becomes the request's count.
        val data = CreateRegisterLinkData(first, second, expires).setCount(limit)
        // Membership expiry is set only when validUntil is given, while expires is passed on as
        // is, null included.
        validUntil?.let { data.setCompanyMembershipExpiry(it) }
        return UserService.createRegisterLink(data)
    }
}
