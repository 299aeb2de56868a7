/*
 * Suspending function object that calls AppInitHelper.migrateSettings; the coroutine scope it
 * receives goes unused.
 */
package de.zennolin.messenger.ui_helpers

import kotlinx.coroutines.CoroutineScope

internal class AppInitHelperTaskA : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppInitHelper.migrateSettings()
    }
}
