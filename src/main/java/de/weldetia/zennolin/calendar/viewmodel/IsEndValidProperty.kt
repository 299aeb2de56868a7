/*
 * Bound mutable property reference that reads and writes _isEndValid on the EventUIModel given as
 * receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IsEndValidProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_isEndValid", "get_isEndValid()Z", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._isEndValid

    /**
     * Anything other than a Boolean fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._isEndValid = value as Boolean
    }
}
