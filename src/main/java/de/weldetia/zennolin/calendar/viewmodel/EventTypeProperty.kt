/*
 * Bound mutable property reference that reads and writes the _eventType enum of the EventUIModel
 * given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import de.weldetia.zennolin_api.model.enums.EventType
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EventTypeProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_eventType",
    "get_eventType()Lde/weldetia/zennolin_api/model/enums/EventType;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._eventType

    /**
     * Only an EventType passes the cast; null or any other type throws.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._eventType = value as EventType
    }
}
