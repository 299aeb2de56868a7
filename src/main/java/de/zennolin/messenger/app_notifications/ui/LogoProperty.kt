/*
 * Exposes the _logo field of a NotificationUIModel receiver as a mutable property reference,
 * reading Int and writing any Number through toInt.
 */
package de.zennolin.messenger.app_notifications.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LogoProperty(model: Any?) : MutablePropertyReference0Impl(
    model,
    NotificationUIModel::class.java,
    "_logo",
    "get_logo()I",
    0
) {
    override fun get(): Any? = (receiver as NotificationUIModel)._logo

    override fun set(value: Any?) {
        (receiver as NotificationUIModel)._logo = (value as Number).toInt()
    }
}
