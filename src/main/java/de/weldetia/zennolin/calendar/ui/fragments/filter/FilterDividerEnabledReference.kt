/*
 * Wraps the `_enabled` flag of a bound FilterDividerUIModel as a Kotlin mutable property
 * reference, whose get and set cast the receiver on every call.
 */
package de.weldetia.zennolin.calendar.ui.fragments.filter

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable reference to the `_enabled` property of a bound [FilterEntryUIModel.FilterDividerUIModel].
 */
internal class FilterDividerEnabledReference(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver,
        FilterEntryUIModel.FilterDividerUIModel::class.java,
        "_enabled",
        "get_enabled()Z",
        0
    ) {

    override fun get(): Any? {
        return (boundReceiver as FilterEntryUIModel.FilterDividerUIModel)._enabled
    }

    /**
     * A non-Boolean value or a receiver that is not a FilterDividerUIModel throws
     * ClassCastException instead of writing.
     */
    override fun set(value: Any?) {
        (boundReceiver as FilterEntryUIModel.FilterDividerUIModel)._enabled = value as Boolean
    }
}
