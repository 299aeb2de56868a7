/*
 * Bound mutable property reference that reads and writes the _start Calendar of the EventUIModel
 * given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import java.util.Calendar
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class StartProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_start", "get_start()Ljava/util/Calendar;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._start

    /**
     * The non-null cast throws on null, so this reference cannot clear _start.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._start = value as Calendar
    }
}
