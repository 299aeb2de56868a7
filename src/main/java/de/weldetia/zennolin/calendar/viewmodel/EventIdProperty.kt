/*
 * Bound mutable property reference that reads and writes _eventID on the EventUIModel given as
 * receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EventIdProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_eventID", "get_eventID()J", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._eventID

    /**
     * Accepts any Number and widens it, e.g. Int 7 becomes 7L.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._eventID = (value as Number).toLong()
    }
}
