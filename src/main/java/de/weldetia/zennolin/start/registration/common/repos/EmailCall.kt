/*
 * Holds an email address; invoking it wraps it in BaseEmailData and suspends on
 * RegisterService.requestEmailReset, returning a Boolean response.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.start.registration.common.service.RegisterService
import de.weldetia.zennolin_api.params.register.BaseEmailData
import de.weldetia.zennolin_api.response.ApiResponse

internal class EmailCall(private val email: String) {

    internal suspend operator fun invoke(): ApiResponse<Boolean> {
        return RegisterService.requestEmailReset(BaseEmailData(email))
    }
}
