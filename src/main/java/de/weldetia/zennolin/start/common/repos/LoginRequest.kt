/*
 * Builds login parameters from the credentials and flags, sends them through the client the
 * Retrofit flag selects, and returns the raw response unchecked.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.other.extensions.toByte
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.response.ApiResponse

internal suspend fun loginRequest(
    email: String,
    password: String,
    keepLoggedIn: Boolean,
    acceptedAGB: Boolean,
    callable: Boolean?
): ApiResponse<APILoginResponse> {
    // The nullable callable flag is converted with toByte, and the result of setCallable is cast
    // back to LoginData, which throws if another type comes back.
    val requestParams = LoginData(email, password, keepLoggedIn, acceptedAGB)
        .setCallable(callable.toByte()) as LoginData
    return when (FeatureUtils.useRetrofit()) {
        false -> authConn().login(requestParams)
        true -> authService().login(requestParams)
    }
}
