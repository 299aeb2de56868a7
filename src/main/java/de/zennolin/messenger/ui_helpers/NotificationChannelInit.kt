/*
 * Suspending function object that keeps a Context from construction and hands it to
 * NotificationChannelManager.createChannels when invoked; the coroutine scope is not used.
 */
package de.zennolin.messenger.ui_helpers

import android.content.Context

import de.weldetia.zennolin.push_notifications.manager.NotificationChannelManager

import kotlinx.coroutines.CoroutineScope

internal class NotificationChannelInit(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NotificationChannelManager.createChannels(
            context
        )
    }
}
