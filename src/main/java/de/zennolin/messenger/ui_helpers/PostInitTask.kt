/*
 * Suspend block that ignores its scope and calls AppInitHelper.startCryptoFragment each time it is
 * invoked.
 */
package de.zennolin.messenger.ui_helpers

import kotlinx.coroutines.CoroutineScope

internal class PostInitTask : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(AppInitHelper) {
            startCryptoFragment()
        }
    }
}
