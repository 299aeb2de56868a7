package de.weldetia.zennolin.calendar.ui.fragments.details

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel

/**
 * Common type for the event row and the invitation rows, so that one sorted list can hold both.
 */
interface EventDetailsUIModel : SortedListBaseElement<EventDetailsUIModel, Long> {
    fun hasSameContent(model: EventDetailsUIModel?): Boolean {
        return this != model
    }

    // hasSameContent tells whether the model differs from the given one
    override fun hasChangedFrom(old: EventDetailsUIModel?): Boolean = hasSameContent(old)

    // the event itself is always sorted before the invitations
    override fun compareTo(other: EventDetailsUIModel?): Int {
        return if (this is EventUIModel) -1 else 1
    }
}
