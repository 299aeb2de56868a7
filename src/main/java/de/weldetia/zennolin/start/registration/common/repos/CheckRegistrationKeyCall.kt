/*
 * Holds a registration key; invoking it wraps the key in CheckRegistrationKeyData and suspends on
 * RegisterService.checkRegistrationKey.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.start.registration.common.service.RegisterService
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.register.CheckRegistrationKeyData
import de.weldetia.zennolin_api.response.ApiResponse

internal class CheckRegistrationKeyCall(private val key: String) {

    /**
     * The response pairs an IUser with a collection of companies, wrapped in ApiResponse.
     */
    internal suspend operator fun invoke(): ApiResponse<Pair<IUser, Collection<Company>>> {
        return RegisterService.checkRegistrationKey(CheckRegistrationKeyData(key))
    }
}
