/*
 * Bound mutable property reference that reads and writes the _note string of the EventUIModel
 * given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class NoteProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_note", "get_note()Ljava/lang/String;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._note

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._note = value as String
    }
}
