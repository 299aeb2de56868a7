/*
 * Bound mutable property reference that reads and writes the _created Calendar of the EventUIModel
 * given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import java.util.Calendar
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CreatedProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_created", "get_created()Ljava/util/Calendar;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._created

    /**
     * The non-null cast throws on null, so this reference cannot clear _created.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._created = value as Calendar
    }
}
