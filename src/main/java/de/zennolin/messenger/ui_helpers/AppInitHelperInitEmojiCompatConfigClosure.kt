/*
 * Receives the outcome of EmojiCompat setup and logs it: an info line on success, and an error
 * line on failure that carries the throwable only when one is supplied.
 */
package de.zennolin.messenger.ui_helpers

import androidx.emoji.text.EmojiCompat

import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo

class AppInitHelperInitEmojiCompatConfigClosure internal constructor() : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        logInfo("EmojiCompat initialized")
    }

    override fun onFailed(throwable: Throwable?) {
        throwable?.let {
            logError("EmojiCompat initialization failed", it)
        } ?: logError("EmojiCompat initialization failed")
    }
}
