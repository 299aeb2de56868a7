/*
 * Bound mutable property reference that reads and writes the boolean _showMembershipActivities
 * field of its ChannelModifierUIModel receiver.
 */
package de.weldetia.zennolin.chats.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ShowMembershipActivitiesProperty(p: Any?) : MutablePropertyReference0Impl(
    p, ChannelModifierUIModel::class.java, "_showMembershipActivities",
    "get_showMembershipActivities()Z", 0
) {

    override fun get(): Any? = (receiver as ChannelModifierUIModel)._showMembershipActivities

    /**
     * Only a non-null Boolean passes this cast; anything else throws.
     */
    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._showMembershipActivities = value as Boolean
    }
}
