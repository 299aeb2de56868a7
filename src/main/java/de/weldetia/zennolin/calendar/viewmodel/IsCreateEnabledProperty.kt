/*
 * Bound mutable property reference that reads and writes _isCreateEnabled on the EventUIModel
 * given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IsCreateEnabledProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_isCreateEnabled", "get_isCreateEnabled()Z", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._isCreateEnabled

    /**
     * Anything other than a Boolean fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._isCreateEnabled = value as Boolean
    }
}
