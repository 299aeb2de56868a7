/*
 * Wraps a login-methods request as a suspend function that runs only when invoked. It sends name
 * with value set as its domain. Retrofit or AuthConn is chosen at each invocation, not when the
 * object is constructed.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.params.auth.MethodData
import de.weldetia.zennolin_api.connection.getLoginMethods
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.connection.getLoginMethods

internal class LoginMethodsCall(
    private val name: String,
    private val value: String
) : suspend () -> ApiResponse<Set<LoginMethod>> {
    override suspend fun invoke(): ApiResponse<Set<LoginMethod>> {
        val data = MethodData(name).setDomain(value)
        return if (FeatureUtils.isRetrofitEnabled()) {
            AuthRepository.authService.getLoginMethods(data)
        } else {
            AuthRepository.authConn.getLoginMethods(data)
        }
    }
}
