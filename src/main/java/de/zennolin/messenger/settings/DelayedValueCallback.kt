/*
 * A suspend block that ignores its CoroutineScope and passes the stored value to the callback when
 * it runs.
 */
package de.zennolin.messenger.settings

import kotlinx.coroutines.CoroutineScope

internal class DelayedValueCallback(private val label: Any?, private val callback: (Any?) -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = callback(label)
}
