/*
 * Suspend block that, once invoked in a coroutine, only calls the wrapped listener's onFinished
 * and ignores the scope.
 */
package de.zennolin.messenger.ui_helpers

import kotlinx.coroutines.CoroutineScope

internal class NotifyListenerFinished(
    private val listener: AppInitHelper.OnFinishedListener
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        listener.onFinished()
    }
}
