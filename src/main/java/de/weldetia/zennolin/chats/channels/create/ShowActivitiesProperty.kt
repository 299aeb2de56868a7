/*
 * Wraps a ChannelModifierUIModel's _showActivities boolean in a KMutableProperty0 so it can be
 * read and assigned through the reference.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._showActivities
internal class ShowActivitiesProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_showActivities", "get_showActivities()Z", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._showActivities

    /**
     * Null fails the Boolean cast and throws.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._showActivities = value as Boolean
    }
}
