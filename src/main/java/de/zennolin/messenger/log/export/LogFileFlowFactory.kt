/*
 * Supplies a new log file result flow on each call, with no replay and no extra buffer.
 */
package de.zennolin.messenger.log.export

import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.MutableSharedFlow

object LogFileFlowFactory : () -> MutableSharedFlow<Resource<LogFileModel>> {
    /**
     * With no subscriber an emitted value is dropped, and with subscribers emit suspends until
     * each one takes it.
     */
    override fun invoke(): MutableSharedFlow<Resource<LogFileModel>> =
        MutableSharedFlow(
            extraBufferCapacity = 0,
            replay = 0
        )
}
