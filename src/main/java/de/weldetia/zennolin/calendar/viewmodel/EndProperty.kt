/*
 * Bound mutable property reference that reads and writes the _end Calendar of the EventUIModel
 * given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import java.util.Calendar
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EndProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_end", "get_end()Ljava/util/Calendar;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._end

    /**
     * The non-null cast throws on null, so this reference cannot clear _end.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._end = value as Calendar
    }
}
