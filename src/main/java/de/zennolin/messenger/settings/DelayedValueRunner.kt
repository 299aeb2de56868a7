/*
 * Captures a value and a callback; running this suspend block with any CoroutineScope just calls
 * callback(value).
 */
package de.zennolin.messenger.settings

import kotlinx.coroutines.CoroutineScope

internal class DelayedValueRunner(private val label: Any?, private val callback: (Any?) -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = callback(label)
}
