/*
 * Suspending function object that loads the sticker mapping through StickerUtils, using the
 * Context given at construction and ignoring the coroutine scope.
 */
package de.zennolin.messenger.ui_helpers

import android.content.Context

import de.weldetia.zennolin.chat.sticker.util.StickerUtils

import kotlinx.coroutines.CoroutineScope

internal class StickerInit(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StickerUtils.loadStickerMapping(
            context
        )
    }
}
