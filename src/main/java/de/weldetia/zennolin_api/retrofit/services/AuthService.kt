/*
 * Declares the sign-in, password and server-information calls as suspending Retrofit methods, each
 * of which POSTs a body and returns an ApiResponse. Extension functions follow that build or
 * default the request data from single values and forward to one interface method each. The HTTP
 * route and the answer field read are therefore set only by the interface annotations.
 */
package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.model.auth.Update
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin_api.params.auth.AppData
import de.weldetia.zennolin_api.params.auth.AuthGetDeviceData
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.weldetia.zennolin_api.params.auth.ChangePasswordData
import de.weldetia.zennolin_api.params.auth.CheckData
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.params.auth.LoginDataOAuth
import de.weldetia.zennolin_api.params.auth.MethodData
import de.weldetia.zennolin_api.params.auth.OAuthData
import de.weldetia.zennolin_api.params.auth.PasswordResetData
import de.weldetia.zennolin_api.params.auth.PasswordRestrictionsData
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.base.DeviceIDData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.AsApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The sign-in calls over Retrofit, on the routes of the old connection path. Each answer is read
 * from the payload's field named in its [AsApiResponse]; "payload" reads the whole payload (the
 * login's client key beside the user info).
 */
interface AuthService {
    /**
     * Routes are relative, so Retrofit appends them to the base URL's path. login and loginOAuth
     * share auth/login and differ only in body type and in the answer field they read.
     */
    @AsApiResponse(endpoint = "/auth/login", parentName = "payload")
    @POST("auth/login")
    suspend fun login(@Body data: LoginData): ApiResponse<APILoginResponse>

    @AsApiResponse(endpoint = "/auth/login", parentName = "oauth")
    @POST("auth/login")
    suspend fun loginOAuth(@Body data: LoginDataOAuth): ApiResponse<String>

    /**
     * Gives the same APILoginResponse type as login, reached from an OAuth code and state instead
     * of a password.
     */
    @AsApiResponse(endpoint = "/auth/oauth", parentName = "payload")
    @POST("auth/oauth")
    suspend fun oAuth(@Body data: OAuthData): ApiResponse<APILoginResponse>

    /**
     * The answer is read as a Set, so a login method listed twice in "methods" appears once.
     */
    @AsApiResponse(endpoint = "/auth/method", parentName = "methods")
    @POST("auth/method")
    suspend fun getLoginMethods(@Body data: MethodData): ApiResponse<Set<LoginMethod>>

    /**
     * "success" is read as a Boolean here and in the other yes-or-no calls below.
     */
    @AsApiResponse(endpoint = "/auth/check", parentName = "success")
    @POST("auth/check")
    suspend fun check(@Body data: CheckData): ApiResponse<Boolean>

    @AsApiResponse(endpoint = "/auth/verify", parentName = "success")
    @POST("auth/verify")
    suspend fun verify(@Body data: AuthVerifyData): ApiResponse<Boolean>

    @AsApiResponse(endpoint = "/auth/send_auth_request", parentName = "success")
    @POST("auth/send_auth_request")
    suspend fun confirmAuthRequest(@Body data: AuthRequestData): ApiResponse<Boolean>

    /**
     * requestAuthSecret and confirmAuthRequest both take AuthRequestData but read different
     * fields: a secret string versus the success flag.
     */
    @AsApiResponse(endpoint = "/auth/request_auth_secret", parentName = "auth_secret")
    @POST("auth/request_auth_secret")
    suspend fun requestAuthSecret(@Body data: AuthRequestData): ApiResponse<String>

    @AsApiResponse(endpoint = "/auth/get_device_by_auth_secret", parentName = "device")
    @POST("auth/get_device_by_auth_secret")
    suspend fun getDeviceByAuthSecret(@Body data: AuthGetDeviceData): ApiResponse<AuthRequestingDevice>

    @AsApiResponse(endpoint = "/auth/cancel_auth_request", parentName = "success")
    @POST("auth/cancel_auth_request")
    suspend fun cancelAuthRequest(@Body data: DeviceIDData): ApiResponse<Boolean>

    /**
     * Default bodies let callers omit the argument, as getServerTime and getServiceNotices below
     * do.
     */
    @AsApiResponse(endpoint = "/auth/cancel_auth_requests", parentName = "success")
    @POST("auth/cancel_auth_requests")
    suspend fun cancelAuthRequests(@Body data: ConnectionData = ConnectionData()): ApiResponse<Boolean>

    @AsApiResponse(endpoint = "/auth/time", parentName = "time")
    @POST("auth/time")
    suspend fun getTime(@Body data: ConnectionData = ConnectionData()): ApiResponse<APIDate>

    /**
     * Answer fields differ per call: "notices" gives a list, and "config" gives a ServerConfig
     * that getSupportedLoginMethods maps to its login options.
     */
    @AsApiResponse(endpoint = "/auth/notices", parentName = "notices")
    @POST("auth/notices")
    suspend fun getNotices(@Body data: AppData = AppData()): ApiResponse<List<Notice>>

    @AsApiResponse(endpoint = "/auth/get_server_config", parentName = "config")
    @POST("auth/get_server_config")
    suspend fun getServerConfig(@Body data: ConnectionData = ConnectionData()): ApiResponse<ServerConfig>

    @AsApiResponse(endpoint = "/auth/updateAvailable", parentName = "update")
    @POST("auth/updateAvailable")
    suspend fun checkForUpdate(@Body data: AppData = AppData()): ApiResponse<Update>

    /** The account's key files, asked for by the directory the app keeps them in. */
    @AsApiResponse(endpoint = "/auth/download_files", parentName = "success")
    @POST("auth/download_files")
    suspend fun downloadFiles(@Body directory: String): ApiResponse<Any>

    /**
     * Takes a token together with the email, as getPasswordPolicy below builds it.
     */
    @AsApiResponse(endpoint = "/auth/get_password_restrictions", parentName = "password_restrictions")
    @POST("auth/get_password_restrictions")
    suspend fun getPasswordRestrictions(@Body data: PasswordRestrictionsData): ApiResponse<PasswordPolicy>

    @AsApiResponse(endpoint = "/auth/reset_password", parentName = "success")
    @POST("auth/reset_password")
    suspend fun resetPassword(@Body data: PasswordResetData): ApiResponse<Boolean>

    @AsApiResponse(endpoint = "/auth/change_password", parentName = "success")
    @POST("auth/change_password")
    suspend fun changePassword(@Body data: ChangePasswordData): ApiResponse<Boolean>

    /**
     * This is the only call outside the auth/ routes.
     */
    @AsApiResponse(endpoint = "/security/private_key_state", parentName = "success")
    @POST("security/private_key_state")
    suspend fun getPrivateKeyState(@Body data: ConnectionData = ConnectionData()): ApiResponse<Boolean>
}

// The calls the app makes with single values, built into the request data of the calls above.

suspend fun AuthService.login(
    email: String, password: String, encrypted: Boolean, keyTransferSupport: Boolean, callable: Boolean?
): ApiResponse<APILoginResponse> =
    login(LoginData(email, password, encrypted, keyTransferSupport).also { data -> callable?.let { data.setCallable<LoginData>(it) } })

/**
 * setDomain's result is passed as the request data, so a null domain is handed to MethodData
 * unchanged.
 */
suspend fun AuthService.getLoginMethods(email: String, domain: String?): ApiResponse<Set<LoginMethod>> =
    getLoginMethods(MethodData(email).setDomain(domain))

/**
 * All three values are required here, unlike the optional domain of the other builders.
 */
suspend fun AuthService.oAuth(code: String, state: String, domain: String): ApiResponse<APILoginResponse> =
    oAuth(OAuthData(code, state, domain))

suspend fun AuthService.verifyAuthRequest(data: AuthVerifyData): ApiResponse<Boolean> = verify(data)

/**
 * Relies on getTime's default ConnectionData body.
 */
suspend fun AuthService.getServerTime(): ApiResponse<APIDate> = getTime()

suspend fun AuthService.getServiceNotices(): ApiResponse<List<Notice>> = getNotices()

/** The sign-in methods the server offers, as its server config lists them. */
suspend fun AuthService.getSupportedLoginMethods(): ApiResponse<Set<LoginMethod>> = getServerConfig().map { it.getLoginOptions() }

/**
 * sendDeviceInfo goes into the request data together with the secret, and the answer is read from
 * the "device" field.
 */
suspend fun AuthService.getAuthRequestingDevice(authSecret: String, sendDeviceInfo: Boolean): ApiResponse<AuthRequestingDevice> =
    getDeviceByAuthSecret(AuthGetDeviceData(authSecret, sendDeviceInfo))

suspend fun AuthService.getPasswordPolicy(token: String, email: String): ApiResponse<PasswordPolicy> =
    getPasswordRestrictions(PasswordRestrictionsData(token, email))

/**
 * A null callable skips setCallable and leaves the data's own value, while setDomain is called
 * even for a null domain.
 */
suspend fun AuthService.checkServerSupport(
    encrypted: Boolean, keyTransferSupport: Boolean, callable: Boolean?, domain: String?
): ApiResponse<Boolean> =
    check(CheckData(encrypted, keyTransferSupport).also { data ->
        callable?.let { data.setCallable<CheckData>(it) }
        data.setDomain<CheckData>(domain)
    })

/**
 * The body comes from AuthRequestData.createEmailLogin, so the send_auth_request route also serves
 * email logins.
 */
suspend fun AuthService.requestEmailLogin(email: String): ApiResponse<Boolean> =
    confirmAuthRequest(AuthRequestData.createEmailLogin(email))

/**
 * Builds the same settings as checkServerSupport plus the email, and returns the "oauth" string
 * read from auth/login.
 */
suspend fun AuthService.getOAuthLoginUrl(
    email: String, encrypted: Boolean, keyTransferSupport: Boolean, callable: Boolean?, domain: String?
): ApiResponse<String> =
    loginOAuth(LoginDataOAuth(email, encrypted, keyTransferSupport).also { data ->
        callable?.let { data.setCallable<LoginDataOAuth>(it) }
        data.setDomain<LoginDataOAuth>(domain)
    })
