/*
 * Bound mutable property reference that reads and writes _allDay on the EventUIModel given as
 * receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AllDayProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_allDay", "get_allDay()Z", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._allDay

    /**
     * Anything other than a Boolean fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._allDay = value as Boolean
    }
}
