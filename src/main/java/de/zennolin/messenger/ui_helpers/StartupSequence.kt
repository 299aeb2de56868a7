/*
 * Suspend block that calls seven AppInitHelper steps, most with the given context, one after
 * another in a fixed order; notifyInitFinished comes before awaitKeyRestore, and notifyUiFinished
 * follows runEarlyStartupTasks.
 */
package de.zennolin.messenger.ui_helpers

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class StartupSequence(private val context: Context) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(AppInitHelper) {
            startupSequence(context)
            runLateStartupTasks(context)
            notifyInitFinished()
            awaitKeyRestore(context)
            runEarlyStartupTasks(context)
            notifyUiFinished()
            initAfterLaunch(context)
        }
    }
}
