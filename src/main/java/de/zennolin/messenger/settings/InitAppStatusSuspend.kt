/*
 * Creates an AppStatusSettings from the context and stores it on the given Settings when invoked
 * as a suspend function.
 */
package de.zennolin.messenger.settings

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class InitAppStatusSuspend(
    private val settings: Settings,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        settings.appStatusSettings = AppStatusSettings(context)
    }
}
