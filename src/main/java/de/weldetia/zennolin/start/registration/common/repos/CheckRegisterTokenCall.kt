/*
 * Holds a register token; invoking it wraps the token in CheckRegisterTokenData and suspends on
 * RegisterService.checkRegisterToken, returning its RegisterTokenAnswer response.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.start.registration.common.service.RegisterService
import de.weldetia.zennolin_api.model.auth.RegisterTokenAnswer
import de.weldetia.zennolin_api.params.register.CheckRegisterTokenData
import de.weldetia.zennolin_api.response.ApiResponse

internal class CheckRegisterTokenCall(private val token: String) {

    internal suspend operator fun invoke(): ApiResponse<RegisterTokenAnswer> {
        return RegisterService.checkRegisterToken(CheckRegisterTokenData(token))
    }
}
