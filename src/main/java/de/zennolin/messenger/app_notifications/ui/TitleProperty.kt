package de.zennolin.messenger.app_notifications.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to _title on a NotificationUIModel; reads and writes use a String, as
 * _title is not nullable.
 */
internal class TitleProperty(model: Any?) : MutablePropertyReference0Impl(
    model,
    NotificationUIModel::class.java,
    "_title",
    "get_title()Ljava/lang/String;",
    0
) {
    override fun get(): Any? = (receiver as NotificationUIModel)._title

    override fun set(value: Any?) {
        (receiver as NotificationUIModel)._title = value as String
    }
}
