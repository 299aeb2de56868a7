/*
 * Exposes the _badgeBackground field of a NotificationUIModel receiver as a mutable property
 * reference, reading it as Int and writing any Number through toInt.
 */
package de.zennolin.messenger.app_notifications.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BadgeBackgroundProperty(model: Any?) : MutablePropertyReference0Impl(
    model,
    NotificationUIModel::class.java,
    "_badgeBackground",
    "get_badgeBackground()I",
    0
) {
    override fun get(): Any? = (receiver as NotificationUIModel)._badgeBackground

    override fun set(value: Any?) {
        (receiver as NotificationUIModel)._badgeBackground = (value as Number).toInt()
    }
}
