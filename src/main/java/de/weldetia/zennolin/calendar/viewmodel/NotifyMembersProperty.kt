/*
 * Bound mutable property reference that reads and writes _notifyMembers on the EventUIModel given
 * as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class NotifyMembersProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_notifyMembers", "get_notifyMembers()Z", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._notifyMembers

    /**
     * Anything other than a Boolean fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._notifyMembers = value as Boolean
    }
}
