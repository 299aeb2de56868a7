/*
 * Exposes the _badgeVisibility field of a NotificationUIModel receiver as a mutable property
 * reference, reading it as Int and writing any Number through toInt.
 */
package de.zennolin.messenger.app_notifications.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BadgeVisibilityProperty(model: Any?) : MutablePropertyReference0Impl(
    model,
    NotificationUIModel::class.java,
    "_badgeVisibility",
    "get_badgeVisibility()I",
    0
) {
    override fun get(): Any? = (receiver as NotificationUIModel)._badgeVisibility

    override fun set(value: Any?) {
        (receiver as NotificationUIModel)._badgeVisibility = (value as Number).toInt()
    }
}
