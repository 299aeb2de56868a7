/*
 * Exposes the `_show` flag of a bound FilterCheckboxUIModel as a Kotlin mutable property
 * reference, so code expecting a KMutableProperty0 can read and write it.
 */
package de.weldetia.zennolin.calendar.ui.fragments.filter

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable reference to the `_show` property of a bound [FilterEntryUIModel.FilterCheckboxUIModel].
 */
internal class FilterCheckboxShowReference(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver,
        FilterEntryUIModel.FilterCheckboxUIModel::class.java,
        "_show",
        "get_show()Z",
        0
    ) {

    override fun get(): Any? {
        return (boundReceiver as FilterEntryUIModel.FilterCheckboxUIModel)._show
    }

    /**
     * Casts the value to Boolean, so a null or non-Boolean value throws; a receiver of another
     * type fails the cast in both accessors.
     */
    override fun set(value: Any?) {
        (boundReceiver as FilterEntryUIModel.FilterCheckboxUIModel)._show = value as Boolean
    }
}
