/*
 * Turns an IOException from cert writing into a logged IO_ERROR resource emitted to the receiving
 * collector, and rethrows any other throwable unchanged.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.jalvirio.zennolin.stashlog.logError
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

internal suspend fun FlowCollector<Resource<Any>>.certWriteErrorHandler(value: Throwable) {
    when (value) {
        is IOException -> {
            logError("cert writing:", value)
            // The error is tagged with AuthRepository's simple class name.
            emit(
                Resource.error(this, Error(ErrorCode.IO_ERROR, AuthRepository::class.java.simpleName), DataSource.API)
            )
        }
        else -> throw value
    }
}
