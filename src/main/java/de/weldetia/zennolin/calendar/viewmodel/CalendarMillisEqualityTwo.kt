package de.weldetia.zennolin.calendar.viewmodel

import java.util.Calendar

// true if both calendars point to the same millisecond or both are null
internal object CalendarMillisEqualityTwo : (Calendar?, Calendar?) -> Boolean {

    /**
     * Two nulls also compare equal because both sides are null.
     */
    override fun invoke(calendar: Calendar?, other: Calendar?): Boolean =
        calendar?.timeInMillis == other?.timeInMillis
}
