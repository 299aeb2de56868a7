/*
 * Gives a bound KMutableProperty0 over a ChannelModifierUIModel's _showMembershipActivities
 * boolean, matching the Z getter descriptor passed to the base class.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._showMembershipActivities
internal class ShowMembershipActivitiesProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_showMembershipActivities", "get_showMembershipActivities()Z", 0
) {
    /**
     * The bound receiver is cast on every access, so an obj of another type throws
     * ClassCastException here.
     */
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._showMembershipActivities

    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._showMembershipActivities = value as Boolean
    }
}
