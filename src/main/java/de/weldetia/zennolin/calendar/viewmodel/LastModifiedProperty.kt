/*
 * Bound mutable property reference that reads and writes the _lastModified Calendar of the
 * EventUIModel given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import java.util.Calendar
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LastModifiedProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_lastModified", "get_lastModified()Ljava/util/Calendar;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._lastModified

    /**
     * The non-null cast throws on null, so this reference cannot clear _lastModified.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._lastModified = value as Calendar
    }
}
