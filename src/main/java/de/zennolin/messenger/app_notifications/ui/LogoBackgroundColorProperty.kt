/*
 * Exposes the _logoBackgroundColor field of a NotificationUIModel receiver as a mutable property
 * reference, reading it as Int and writing any Number through toInt.
 */
package de.zennolin.messenger.app_notifications.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LogoBackgroundColorProperty(model: Any?) : MutablePropertyReference0Impl(
    model,
    NotificationUIModel::class.java,
    "_logoBackgroundColor",
    "get_logoBackgroundColor()I",
    0
) {
    override fun get(): Any? = (receiver as NotificationUIModel)._logoBackgroundColor

    override fun set(value: Any?) {
        (receiver as NotificationUIModel)._logoBackgroundColor = (value as Number).toInt()
    }
}
