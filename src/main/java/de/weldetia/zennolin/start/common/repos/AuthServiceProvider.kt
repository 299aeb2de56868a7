/*
 * Supplies the Retrofit AuthService from RetrofitClient, reading it again on each invocation
 * instead of holding it here.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.weldetia.zennolin_api.retrofit.services.AuthService

internal object AuthServiceProvider : () -> AuthService {
    override fun invoke(): AuthService {
        return RetrofitClient.authService
    }
}
