/*
 * A common contract for notification events: each one exposes a name string.
 */
package de.weldetia.zennolin.push_notifications.events

internal interface NotificationEvent {
    val name: String
}
