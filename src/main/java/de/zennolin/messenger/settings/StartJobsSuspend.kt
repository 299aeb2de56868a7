/*
 * Starts, in list order, each job that Settings.createInitJobs returns for the given settings and
 * context.
 */
package de.zennolin.messenger.settings

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class StartJobsSuspend(
    private val setting: Settings,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Settings.createInitJobs(setting, context).forEach { job ->
            job.start()
        }
    }
}
