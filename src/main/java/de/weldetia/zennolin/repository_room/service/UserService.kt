package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils.getConnection
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.connection.AuthResult
import de.weldetia.zennolin_api.connection.UserConn
import de.weldetia.zennolin_api.connection.checkAuth
import de.weldetia.zennolin_api.params.register.CheckAuthData
import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.RegistrationToken
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.user.CreateRegisterLinkData
import de.weldetia.zennolin_api.params.user.DeleteRegisterLinkData
import de.weldetia.zennolin_api.params.user.ListRegisterLinkData
import de.weldetia.zennolin_api.params.user.UserData
import de.weldetia.zennolin_api.params.user.UsersData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.suspendCoroutine

/**
 * Singleton instance to access the User routes.
 */
object UserService : BaseService<UserConn>(getConnection().userConn) {

    /** The answer to an account activation: whether it succeeded and when the account expires, if it does. */
    data class ActivateResponse(val success: Boolean, val expiresAt: APIDate?)

    /**
     * Suspending method to access implementation of [UserConn.getUserInfo].
     */
    suspend fun getUserInstance(data: UserData): ApiResponse<IUserInfo> =
        suspendCoroutine { continuation ->
            UserService.connection.getUserInfo(data, object : UserConn.InfoListener {
                // Only the UserInfo is delivered; the method argument is ignored.
                override fun onUserInfo(userInfo: UserInfo, method: String?) {
                    continuation.resumeWithData(userInfo)
                }
            }, continuation.getErrorListener())
        }


    /**
     * Suspends until one of the listeners resumes the continuation; errors go through
     * continuationErrorListener instead of throwing here.
     */
    suspend fun getUsers(data: UsersData): ApiResponse<List<User>> = suspendCoroutine { continuation ->
        UserService.connection.getUserInfos(data, object : UserConn.InformationListener {
            // The per-user errorMap is dropped, so users that failed are simply missing from the
            // list and the call still succeeds.
            override fun onUserInfos(users: ArrayList<User>, errorMap: MutableMap<Long, String>) {
                continuation.resumeWithData(users)
            }
        }, continuation.getErrorListener())
    }

    /** Checks the credentials; the answer carries the user's info and companies. */
    suspend fun checkAuth(data: CheckAuthData): ApiResponse<AuthResult> = getConnection().registerConn.checkAuth(data)

    /** The signed-in user's own info. */
    suspend fun getMyUser(): ApiResponse<IUserInfo> = suspendCoroutine { continuation ->
        connection.getMe({ continuation.resumeWithData(it) }, continuation.getErrorListener())
    }

    /** The register links of a company. */
    suspend fun listRegisterLinks(data: ListRegisterLinkData): ApiResponse<List<RegistrationToken>> =
        suspendCoroutine { continuation ->
            connection.listRegisterLinks(data, { continuation.resumeWithData(it) }, continuation.getErrorListener())
        }

    /** The users that registered through one register link. */
    suspend fun listRegisterLinkUsers(data: ListRegisterLinkData): ApiResponse<List<IUser>> =
        suspendCoroutine { continuation ->
            connection.listRegisterLinkUsers(data, { continuation.resumeWithData(it) }, continuation.getErrorListener())
        }

    /** Creates a register link; the answer is the link's key. */
    suspend fun createRegisterLink(data: CreateRegisterLinkData): ApiResponse<String> = suspendCoroutine { continuation ->
        connection.createRegisterLink(data, { continuation.resumeWithData(it) }, continuation.getErrorListener())
    }

    /** Deletes a register link; true once the server deleted it. */
    suspend fun deleteRegisterLink(data: DeleteRegisterLinkData): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.deleteRegisterLink(data, { continuation.resumeWithData(it > 0) }, continuation.getErrorListener())
    }
}
