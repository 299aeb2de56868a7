package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.model.auth.TrustedDomain
import de.weldetia.zennolin_api.model.auth.Update
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin_api.params.auth.AppData
import de.weldetia.zennolin_api.params.auth.AuthGetDeviceData
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.weldetia.zennolin_api.params.auth.ChangePasswordData
import de.weldetia.zennolin_api.params.auth.CheckData
import de.weldetia.zennolin_api.params.auth.CheckUpdateData
import de.weldetia.zennolin_api.params.auth.LogOutData
import de.weldetia.zennolin_api.params.auth.LoginDataOAuth
import de.weldetia.zennolin_api.params.auth.MethodData
import de.weldetia.zennolin_api.params.auth.PasswordResetData
import de.weldetia.zennolin_api.params.auth.PasswordRestrictionsData
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.base.DeviceIDData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// The sign-in calls of AuthConn in the coroutine form the app's repositories call, each on the
// route of its old listener form where there is one.

/** The login methods the server offers for an e-mail address (and domain). */
suspend fun AuthConn.getLoginMethods(data: MethodData): ApiResponse<Set<LoginMethod>> =
    request("/auth/method", data).mapResult("/auth/method") { json ->
        json.optJSONArray("methods")?.let { methods ->
            (0 until methods.length()).map { LoginMethod.findByKey(methods.optString(it)) }.toSet()
        }
    }

/** Accepts or denies a sign-in request of another device (or of a QR code shown by one). */
suspend fun AuthConn.verify(data: AuthVerifyData): ApiResponse<Boolean> = requestSuccess("/auth/verify", data)

/** Asks for a sign-in by e-mail link or by another device of the account. */
suspend fun AuthConn.sendAuthRequest(data: AuthRequestData): ApiResponse<Boolean> =
    requestSuccess("/auth/send_auth_request", data)

/** Asks for a device sign-in; resumes with the request's secret when the server hands one out. */
suspend fun AuthConn.requestAuth(data: AuthRequestData): ApiResponse<String?> =
    request("/auth/request_auth", data).map { it.optString("auth_secret", null) }

/** Asks for the secret a QR code sign-in shows. */
suspend fun AuthConn.requestAuthSecret(data: AuthRequestData): ApiResponse<String> =
    request("/auth/request_auth_secret", data).mapResult("/auth/request_auth_secret") { it.optString("auth_secret", null) }

/** The device that asks to be signed in with the given secret. */
suspend fun AuthConn.getDeviceByAuthSecret(data: AuthGetDeviceData): ApiResponse<AuthRequestingDevice> =
    request("/auth/get_device_by_auth_secret", data).map { AuthRequestingDevice(it) }

/** Withdraws this device's open sign-in request. */
suspend fun AuthConn.cancelAuthRequest(data: DeviceIDData): ApiResponse<Boolean> =
    requestSuccess("/auth/cancel_auth_request", data)

/** Withdraws every open sign-in request of this device. */
suspend fun AuthConn.cancelAuthRequests(): ApiResponse<Boolean> =
    requestSuccess("/auth/cancel_auth_requests", ConnectionData())

/** The server's current time. */
suspend fun AuthConn.getTime(): ApiResponse<APIDate> =
    request("/auth/time", ConnectionData()).mapResult("/auth/time") { json ->
        json.optLong("time", 0).takeIf { it > 0 }?.let { APIDate(it * 1000) }
    }

/** Whether the account's private key is stored on the server. */
@Suppress("UNUSED_PARAMETER")
suspend fun AuthConn.getPrivateKeyState(useRetrofit: Boolean = false): ApiResponse<Boolean> =
    requestSuccess("/security/private_key_state", ConnectionData())

suspend fun AuthConn.check(data: CheckData): ApiResponse<Boolean> = requestSuccess("/auth/check", data)

suspend fun AuthConn.changePassword(data: ChangePasswordData): ApiResponse<Boolean> =
    requestSuccess("/auth/change_password", data)

suspend fun AuthConn.resetPassword(data: PasswordResetData): ApiResponse<Boolean> =
    requestSuccess("/auth/reset_password", data)

@Suppress("UNUSED_PARAMETER")
suspend fun AuthConn.logout(data: LogOutData, useRetrofit: Boolean = false): ApiResponse<Boolean> =
    requestSuccess("/auth/logout", data)

/** The url of the OAuth sign-in page. */
suspend fun AuthConn.loginOAuth(data: LoginDataOAuth): ApiResponse<String> =
    request("/auth/login", data).mapResult("/auth/login") { it.optString("oauth", null) }

suspend fun AuthConn.getNotices(): ApiResponse<List<Notice>> =
    request("/auth/notices", AppData()).mapResult("/auth/notices") { it.optList("notices", ArrayList(), Notice::class.java) }

/** The server's configuration; asked for without a session, as the listener form does. */
suspend fun AuthConn.getServerConfig(): ApiResponse<ServerConfig> = suspendCoroutine { continuation ->
    getServerConfig(
        { config -> continuation.resume(ApiResponse.fromNullable("/auth/get_server_config", config)) },
        { error -> continuation.resume(ApiResponse.error(error)) }
    )
}

suspend fun AuthConn.getTrustedDomains(): ApiResponse<List<TrustedDomain>> =
    request("/auth/trusted_domains", ConnectionData()).mapResult("/auth/trusted_domains") {
        it.optList("domains", ArrayList(), TrustedDomain::class.java)
    }

suspend fun AuthConn.getPasswordRestrictions(data: PasswordRestrictionsData): ApiResponse<PasswordPolicy> =
    request("/auth/get_password_restrictions", data).map { PasswordPolicy.fromJson(it.optJSONObject("password_restrictions")) }

suspend fun AuthConn.checkUpdate(data: CheckUpdateData): ApiResponse<Update> =
    request("/auth/updateAvailable", data).map { it.optObject("update", Update::class.java) ?: Update() }
