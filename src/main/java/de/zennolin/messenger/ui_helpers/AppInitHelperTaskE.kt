/*
 * Suspending function object that keeps the Context given at construction and passes it to
 * AppInitHelper.initEmojiCompat when invoked, ignoring the scope.
 */
package de.zennolin.messenger.ui_helpers

import android.content.Context

import kotlinx.coroutines.CoroutineScope

internal class AppInitHelperTaskE(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppInitHelper.initEmojiCompat(
            context
        )
    }
}
