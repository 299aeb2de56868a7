package de.zennolin.messenger.chat.common.data.service

import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlin.coroutines.Continuation

/**
 * Every service built from this class uses the message connection of the shared connection.
 */
open class BaseMessageService : BaseService<MessageConn>(ConnectionUtils.getConnection().messageConn) {

    /** Resumes the suspended call with a successful response carrying [value]. */
    protected fun <U : Any> resume(continuation: Continuation<ApiResponse<U>>, value: U) =
        continuation.resumeWith(Result.success(ApiResponse.of(value)))

    /** The error listener that resumes the suspended call with an error response. */
    protected fun <U> errorHandler(continuation: Continuation<ApiResponse<U>>): OnErrorListener =
        continuation.getErrorListener()
}
