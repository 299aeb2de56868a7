/*
 * An event data class that carries a Context and a String-to-Int map, and reports a fixed name
 * string.
 */
package de.weldetia.zennolin.push_notifications.events

import android.content.Context

internal data class NotificationsCancelEvent(
    val context: Context,
    val notificationDataMap: Map<String, Int>,
) : NotificationEvent {

    override val name: String
        get() = "NotificationsCancelEvent"
}
