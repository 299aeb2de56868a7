/*
 * Bound mutable property reference that reads and writes the _name string of the EventUIModel
 * given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class NameProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_name", "get_name()Ljava/lang/String;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._name

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._name = value as String
    }
}
