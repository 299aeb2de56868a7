/*
 * A single-method functional interface, so a Kotlin lambda can serve as the onCancel callback.
 */
package de.weldetia.zennolin.push_notifications.events

internal fun interface OnNotificationCancelListener {
    fun onCancel()
}
