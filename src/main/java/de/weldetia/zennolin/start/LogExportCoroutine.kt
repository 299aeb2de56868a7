package de.weldetia.zennolin.start

import kotlinx.coroutines.CoroutineScope

internal class LogExportCoroutine(
    private val activity: StartActivity,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Despite the class name, this only runs the activity's startup checks.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.runStartupChecks()
    }
}
