/*
 * Coroutine block with the same effect as NotifyListenerFinished: invoking it calls the listener's
 * onFinished and leaves the scope unused.
 */
package de.zennolin.messenger.ui_helpers

import kotlinx.coroutines.CoroutineScope

internal class NotifyListenerFinishedDeferred(
    private val listener: AppInitHelper.OnFinishedListener
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        listener.onFinished()
    }
}
