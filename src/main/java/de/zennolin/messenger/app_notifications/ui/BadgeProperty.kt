package de.zennolin.messenger.app_notifications.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable property reference to _badge on a NotificationUIModel; values are read and written as
 * String.
 */
internal class BadgeProperty(model: Any?) : MutablePropertyReference0Impl(
    model,
    NotificationUIModel::class.java,
    "_badge",
    "get_badge()Ljava/lang/String;",
    0
) {
    override fun get(): Any? = (receiver as NotificationUIModel)._badge

    override fun set(value: Any?) {
        (receiver as NotificationUIModel)._badge = value as String
    }
}
