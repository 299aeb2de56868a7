package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin_api.connection.AuthConn
import de.weldetia.zennolin_api.params.auth.ChangePasswordData
import de.weldetia.zennolin_api.params.auth.PasswordResetData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// The auth connection's calls that answer through listeners, in the suspending form the requests
// call them in.

internal suspend fun AuthConn.changePassword(data: ChangePasswordData): ApiResponse<Boolean> =
    suspendCoroutine { continuation ->
        changePassword(data, { continuation.resume(ApiResponse.of(it)) }, { continuation.resume(ApiResponse.error(it)) })
    }

internal suspend fun AuthConn.resetPassword(data: PasswordResetData): ApiResponse<Boolean> =
    suspendCoroutine { continuation ->
        resetPassword(data, { continuation.resume(ApiResponse.of(it)) }, { continuation.resume(ApiResponse.error(it)) })
    }
