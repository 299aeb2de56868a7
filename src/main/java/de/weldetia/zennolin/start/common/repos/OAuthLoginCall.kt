/*
 * Builds and sends an OAuth login request as a deferred suspend call returning a String response.
 * Email and the two boolean options go into LoginDataOAuth. The nullable flag is passed through
 * orFalse into setCallable, and the domain is set last. The feature flag decides the transport at
 * invocation time.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.other.extensions.orFalse
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.params.auth.LoginDataOAuth
import de.weldetia.zennolin_api.connection.loginOAuth
import de.weldetia.zennolin_api.response.ApiResponse

internal class OAuthLoginCall(
    private val email: String,
    private val stayLoggedIn: Boolean,
    private val useCookie: Boolean,
    private val optionalFlag: Boolean?,
    private val domain: String
) : suspend () -> ApiResponse<String> {
    override suspend fun invoke(): ApiResponse<String> {
        val auth = LoginDataOAuth(email, stayLoggedIn, useCookie)
            .setCallable<LoginDataOAuth>(optionalFlag.orFalse())
            .setDomain<LoginDataOAuth>(domain)

        return if (FeatureUtils.isRetrofitEnabled()) {
            AuthRepository.authService.loginOAuth(auth)
        } else {
            AuthRepository.authConn.loginOAuth(auth)
        }
    }
}
