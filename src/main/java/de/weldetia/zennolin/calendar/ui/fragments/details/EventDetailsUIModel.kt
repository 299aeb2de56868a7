package de.weldetia.zennolin.calendar.ui.fragments.details

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel

/**
 * Common type for the event row and the invitation rows, so that one sorted list can hold both.
 */
internal interface EventDetailsUIModel : SortedListBaseElement<EventDetailsUIModel, Long> {
    fun hasSameContent(model: EventDetailsUIModel?): Boolean {
        return this != model
    }

    /**
     * Used by the adapter to decide whether two items are the same item.
     */
    val id: Long

    // the event itself is always sorted before the invitations
    fun compareTo(model: EventDetailsUIModel?): Int {
        return if (this is EventUIModel) -1 else 1
    }
}
