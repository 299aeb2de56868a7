/*
 * When invoked, it ignores the given CoroutineScope and calls the callback with the value captured
 * at construction.
 */
package de.zennolin.messenger.settings

import kotlinx.coroutines.CoroutineScope

internal class DelayedValueInvoker(private val label: Any?, private val callback: (Any?) -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = callback(label)
}
