/*
 * Exposes the `_show` flag of a bound ShowAllFilterCheckboxUIModel as a Kotlin mutable property
 * reference, casting the receiver in each accessor.
 */
package de.weldetia.zennolin.calendar.ui.fragments.filter

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable reference to the `_show` property of a bound [FilterEntryUIModel.ShowAllFilterCheckboxUIModel].
 */
internal class ShowAllFilterCheckboxShowReference(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver,
        FilterEntryUIModel.ShowAllFilterCheckboxUIModel::class.java,
        "_show",
        "get_show()Z",
        0
    ) {

    override fun get(): Any? {
        return (boundReceiver as FilterEntryUIModel.ShowAllFilterCheckboxUIModel)._show
    }

    /**
     * The value must be a Boolean and the receiver a ShowAllFilterCheckboxUIModel; otherwise the
     * cast throws before anything is written.
     */
    override fun set(value: Any?) {
        (boundReceiver as FilterEntryUIModel.ShowAllFilterCheckboxUIModel)._show = value as Boolean
    }
}
