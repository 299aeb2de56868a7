/*
 * Built like EmailCall, but sends the BaseEmailData to RegisterService.requestEmail instead,
 * returning a Boolean response.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.start.registration.common.service.RegisterService
import de.weldetia.zennolin_api.params.register.BaseEmailData
import de.weldetia.zennolin_api.response.ApiResponse

internal class EmailCheckCall(private val email: String) {

    internal suspend operator fun invoke(): ApiResponse<Boolean> {
        return RegisterService.requestEmail(BaseEmailData(email))
    }
}
