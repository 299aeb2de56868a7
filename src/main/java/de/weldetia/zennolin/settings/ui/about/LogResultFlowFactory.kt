/*
 * Each call creates a new MutableSharedFlow of log-file results with default settings, so nothing
 * is replayed to late collectors.
 */
package de.weldetia.zennolin.settings.ui.about

import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.MutableSharedFlow

@Suppress("FunctionName")
object LogResultFlowFactory : () -> MutableSharedFlow<Resource<LogFileModel>> {
    override fun invoke(): MutableSharedFlow<Resource<LogFileModel>> {
        return MutableSharedFlow()
    }
}
