/*
 * Builds a confirmation resource whose network call asks the server, through the shared
 * AccountRepository.accountService, to send an email to the given address.
 */
package de.weldetia.zennolin.settings

import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin_api.params.register.BaseEmailData
import de.weldetia.zennolin_api.response.ApiResponse

class AccountRepositoryResendValidationEmailClosure(
    private val email: String
) : ConfirmationNetworkBoundResource<Boolean>() {
    override suspend fun createCall(): ApiResponse<Boolean> {
        // The email is wrapped in BaseEmailData, the request body that sendEmailRequest expects.
        return AccountRepository.accountService.sendEmailRequest(
            BaseEmailData(
                email
            )
        )
    }
}
