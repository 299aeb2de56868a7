/*
 * Wraps the callback-based register connection in suspend functions. Each call suspends the caller
 * until either a success listener resumes it with data built from the callback's arguments, or the
 * continuation's error listener fires. The singleton takes its connection once, when the object is
 * initialized through ConnectionUtils, and no other state is shared between calls.
 */
package de.weldetia.zennolin.start.registration.common.service

import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.RegisterConn
import de.weldetia.zennolin_api.connection.RegisterConn.ActivateListener
import de.weldetia.zennolin_api.connection.RegisterConn.CheckAuthListener
import de.weldetia.zennolin_api.connection.RegisterConn.CheckRegisterTokenListener
import de.weldetia.zennolin_api.connection.RegisterConn.CheckRegistrationKeyListener
import de.weldetia.zennolin_api.connection.RegisterConn.RequestListener
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.auth.RegisterTokenAnswer
import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.register.ActivateData
import de.weldetia.zennolin_api.params.register.BaseEmailData
import de.weldetia.zennolin_api.params.register.CheckAuthData
import de.weldetia.zennolin_api.params.register.CheckRegisterTokenData
import de.weldetia.zennolin_api.params.register.CheckRegistrationKeyData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.suspendCoroutine

object RegisterService : BaseService<RegisterConn>(ConnectionUtils.getConnection().getRegisterConn()) {

    /** The answer to an activation: whether it succeeded and when the account expires. */
    data class ActivateResponse(val success: Boolean, val expiresAt: APIDate?)

    /**
     * Suspends until the listener reports a success flag and an expiry date, which may be null.
     * Both are packed into one ActivateResponse so the caller gets them together.
     */
    suspend fun activate(data: ActivateData): ApiResponse<ActivateResponse> =
        suspendCoroutine { continuation ->
            // Fetches the register connection anew instead of using the stored one
            ConnectionUtils.getConnection().getRegisterConn().activateAccount(data, ActivateListener { success, date ->
                continuation.resumeWithData(ActivateResponse(success, date))
            }, continuation.getErrorListener())
        }

    /**
     * The listener's valid flag is not passed on. The result pairs the user info with the
     * companies, and a null company list becomes an empty collection.
     */
    suspend fun checkAuth(data: CheckAuthData): ApiResponse<Pair<UserInfo, Collection<Company>>> =
        suspendCoroutine { continuation ->
            connection.checkAuth(data, CheckAuthListener { valid, userInfo, companies ->
                continuation.resumeWithData(userInfo!! to companies.orEmpty())
            }, continuation.getErrorListener())
        }

    /**
     * Unlike the other calls, the success callback comes from the continuation's
     * getSuccessListener rather than a listener built here.
     */
    suspend fun requestEmail(data: BaseEmailData): ApiResponse<Boolean> =
        suspendCoroutine { continuation ->
            connection.requestEmail(data, continuation.getSuccessListener(), continuation.getErrorListener())
        }

    /**
     * The three listener values are wrapped into one RegisterTokenAnswer in the order inviter,
     * company, role.
     */
    suspend fun checkRegisterToken(data: CheckRegisterTokenData): ApiResponse<RegisterTokenAnswer> =
        suspendCoroutine { continuation ->
            connection.checkRegisterToken(data, CheckRegisterTokenListener { inviter, company, role ->
                continuation.resumeWithData(RegisterTokenAnswer(inviter, company, role))
            }, continuation.getErrorListener())
        }

    /**
     * The user and companies are paired unchanged; unlike checkAuth, no empty default is applied
     * to the company collection.
     */
    suspend fun checkRegistrationKey(data: CheckRegistrationKeyData): ApiResponse<Pair<IUser, Collection<Company>>> =
        suspendCoroutine { continuation ->
            connection.checkRegistrationKey(data, CheckRegistrationKeyListener { user, companies ->
                continuation.resumeWithData(user to companies)
            }, continuation.getErrorListener())
        }

    /**
     * The RequestListener's single value is forwarded as the Boolean result.
     */
    suspend fun requestEmailReset(data: BaseEmailData): ApiResponse<Boolean> =
        suspendCoroutine { continuation ->
            connection.requestEmailReset(data, RequestListener {
                continuation.resumeWithData(it)
            }, continuation.getErrorListener())
        }
}
