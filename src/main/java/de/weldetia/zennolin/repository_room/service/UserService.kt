package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils.getConnection
import de.weldetia.zennolin_api.connection.AuthResult
import de.weldetia.zennolin_api.connection.UserConn
import de.weldetia.zennolin_api.connection.checkAuth
import de.weldetia.zennolin_api.params.register.CheckAuthData
import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.user.UserData
import de.weldetia.zennolin_api.params.user.UsersData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.suspendCoroutine

/**
 * Singleton instance to access the User routes.
 */
object UserService : BaseService<UserConn>(getConnection().user()) {

    /**
     * Suspending method to access implementation of [UserConn.getUserInfo].
     */
    suspend fun getUserInstance(data: UserData): ApiResponse<UserInfo> =
        suspendCoroutine { continuation ->
            UserService.connection.getUserInfo(data, object : UserConn.InfoListener {
                // Only the UserInfo is delivered; the method argument is ignored.
                override fun onUserInfo(userInfo: UserInfo, method: String?) {
                    deliverResult(
                        continuation = continuation,
                        data = userInfo
                    )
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
                deliverResult(
                    continuation = continuation,
                    data = users
                )
            }
        }, continuation.getErrorListener())
    }

    /** Checks the credentials; the answer carries the user's info and companies. */
    suspend fun checkAuth(data: CheckAuthData): ApiResponse<AuthResult> = getConnection().registerConn.checkAuth(data)
}
