package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.params.account.NewPasswordData
import de.weldetia.zennolin_api.params.register.CheckAuthData
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Sends the request and resumes with the answer's payload, or with the error the request failed
 * with.
 */
suspend fun BaseConn.request(endpoint: String, data: ConnectionData): ApiResponse<ServerJsonObject> =
    suspendCoroutine { continuation ->
        connectionManager.execute(APIConfig.getBaseUrl() + endpoint, data, ConnectionTaskManaged.listenerModel(
            { payload -> continuation.resume(ApiResponse.fromNullable(endpoint, payload)) },
            { error -> continuation.resume(ApiResponse.error(error)) }
        ))
    }

/**
 * Sends the request and resumes with its "success" flag (false when missing).
 */
suspend fun BaseConn.requestSuccess(endpoint: String, data: ConnectionData): ApiResponse<Boolean> =
    request(endpoint, data).map { it.optBoolean("success", false) }

/**
 * Maps a payload to the result; a payload the mapper can't read (null) becomes a JSON error for
 * the endpoint.
 */
fun <T> ApiResponse<ServerJsonObject>.mapResult(endpoint: String, mapper: (ServerJsonObject) -> T?): ApiResponse<T> =
    when (this) {
        is ApiSuccessResponse -> ApiResponse.fromNullable(endpoint, mapper(data))
        is ApiErrorResponse -> ApiResponse.error(error)
        else -> ApiResponse.fromNullable(endpoint, null)
    }

/**
 * A missing user, userinfo or company_memberships makes the mapper return null rather than a
 * partial AuthResult.
 */
suspend fun RegisterConn.checkAuth(authData: CheckAuthData): ApiResponse<AuthResult> {
    return request("/register/auth", authData)
        .mapResult("/register/auth") { json ->
            val user = json.optJSONObject("user") ?: return@mapResult null
            val userInfo = user.optObject("userinfo", UserInfo::class.java) ?: return@mapResult null
            val companies = user.optList("company_memberships", ArrayList(), Company::class.java) ?: return@mapResult null
            AuthResult(true, userInfo, companies)
        }
}

/**
 * Only the server's success flag is surfaced, not any response body.
 */
suspend fun AccountConn.changePassword(newPasswordData: NewPasswordData): ApiResponse<Boolean> {
    return requestSuccess("/account/change_password", newPasswordData)
}
