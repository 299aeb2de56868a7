/*
 * A shared do-nothing () -> Unit action for places that require a callback.
 */
package de.weldetia.zennolin.chats.common.repository

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // No-op action
    }
}
