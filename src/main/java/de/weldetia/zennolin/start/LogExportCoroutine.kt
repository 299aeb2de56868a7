package de.weldetia.zennolin.start

import kotlinx.coroutines.CoroutineScope

internal class LogExportCoroutine(
    private val activity: StartActivity,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Despite the class name, this only goes on with the activity's startup sequence.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.startupSequence()
    }
}
