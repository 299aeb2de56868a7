/*
 * Suspending function object that calls AppInitHelper.cleanUpFiles; the coroutine scope it
 * receives goes unused.
 */
package de.zennolin.messenger.ui_helpers

import kotlinx.coroutines.CoroutineScope

internal class AppInitHelperTaskB : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppInitHelper.cleanUpFiles()
    }
}
