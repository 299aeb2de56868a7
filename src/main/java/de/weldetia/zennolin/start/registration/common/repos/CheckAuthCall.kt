/*
 * Holds a login and password until invoked, then passes them as CheckAuthData to
 * RegisterService.checkAuth.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.start.registration.common.service.RegisterService
import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.params.register.CheckAuthData
import de.weldetia.zennolin_api.response.ApiResponse

internal class CheckAuthCall(private val login: String, private val password: String) {

    /**
     * Suspends until the service answers, yielding a UserInfo paired with a collection of
     * companies inside ApiResponse.
     */
    internal suspend operator fun invoke(): ApiResponse<Pair<UserInfo, Collection<Company>>> {
        return RegisterService.checkAuth(CheckAuthData(login, password))
    }
}
