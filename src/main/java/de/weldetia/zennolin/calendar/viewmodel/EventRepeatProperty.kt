/*
 * Bound mutable property reference that reads and writes the _eventRepeat enum of the EventUIModel
 * given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import de.weldetia.zennolin_api.model.enums.EventRepeat
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EventRepeatProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_eventRepeat",
    "get_eventRepeat()Lde/weldetia/zennolin_api/model/enums/EventRepeat;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._eventRepeat

    /**
     * Only an EventRepeat passes the cast; null or any other type throws.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._eventRepeat = value as EventRepeat
    }
}
