/*
 * Bound mutable property reference that reads and writes the _until Calendar of the EventUIModel
 * given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import java.util.Calendar
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UntilProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_until", "get_until()Ljava/util/Calendar;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._until

    /**
     * The non-null cast throws on null, so this reference cannot clear _until.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._until = value as Calendar
    }
}
