/*
 * No-op row-click callback, the default listener for MonthListAdapter.
 */
package de.weldetia.zennolin.calendar.ui.fragments.month

import de.weldetia.zennolin.calendar.model.EventLiteUIModel

internal object DefaultItemClickListener : (EventLiteUIModel) -> Unit {
    override fun invoke(model: EventLiteUIModel) {}
}
