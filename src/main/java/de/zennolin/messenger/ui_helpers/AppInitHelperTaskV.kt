/*
 * Suspending function object that calls AppInitHelper.initVoipAndDecryption; the coroutine scope
 * it receives goes unused.
 */
package de.zennolin.messenger.ui_helpers

import kotlinx.coroutines.CoroutineScope

internal class AppInitHelperTaskV : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppInitHelper.initVoipAndDecryption()
    }
}
