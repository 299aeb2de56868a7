/*
 * Exposes the _description field of a NotificationUIModel receiver as a mutable property
 * reference; set casts its value to String, so other types fail there.
 */
package de.zennolin.messenger.app_notifications.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class DescriptionProperty(model: Any?) : MutablePropertyReference0Impl(
    model,
    NotificationUIModel::class.java,
    "_description",
    "get_description()Ljava/lang/String;",
    0
) {
    override fun get(): Any? = (receiver as NotificationUIModel)._description

    override fun set(value: Any?) {
        (receiver as NotificationUIModel)._description = value as String
    }
}
