/*
 * A suspend block that ignores its CoroutineScope and hands the stored Duration to the callback
 * when it runs.
 */
package de.zennolin.messenger.settings

import kotlinx.coroutines.CoroutineScope

internal class DelayedDurationCallback(private val label: kotlin.time.Duration, private val callback: (kotlin.time.Duration) -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = callback(label)
}
