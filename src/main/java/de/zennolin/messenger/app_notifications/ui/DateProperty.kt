package de.zennolin.messenger.app_notifications.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to _date on a NotificationUIModel; reads and writes use a String.
 */
internal class DateProperty(model: Any?) : MutablePropertyReference0Impl(
    model,
    NotificationUIModel::class.java,
    "_date",
    "get_date()Ljava/lang/String;",
    0
) {
    override fun get(): Any? = (receiver as NotificationUIModel)._date

    override fun set(value: Any?) {
        (receiver as NotificationUIModel)._date = value as String
    }
}
