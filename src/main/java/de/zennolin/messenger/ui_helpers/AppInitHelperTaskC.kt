/*
 * Suspending function object that calls AppInitHelper.recordStorageSize; the coroutine scope it
 * receives goes unused.
 */
package de.zennolin.messenger.ui_helpers

import kotlinx.coroutines.CoroutineScope

internal class AppInitHelperTaskC : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppInitHelper.recordStorageSize()
    }
}
