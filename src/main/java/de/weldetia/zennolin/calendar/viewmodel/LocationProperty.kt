/*
 * Bound mutable property reference that reads and writes the _location string of the EventUIModel
 * given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LocationProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_location", "get_location()Ljava/lang/String;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._location

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._location = value as String
    }
}
