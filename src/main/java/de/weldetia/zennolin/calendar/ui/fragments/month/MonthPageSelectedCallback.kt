/*
 * Function object that passes the integer it receives as the first argument of the view model's
 * setDateTime, together with the hour and minute of the given calendar.
 */
package de.weldetia.zennolin.calendar.ui.fragments.month

import de.weldetia.zennolin.extensions.minuteOfHour
import java.util.Calendar

internal class MonthPageSelectedCallback(private val fragment: CalendarMonthFragment, private val calendar: Calendar) :
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Uses the 24-hour hour field of the calendar.
        fragment.calendarViewModel.setDateTime(p1, hour = calendar.get(Calendar.HOUR_OF_DAY), minute = calendar.minuteOfHour)
    }
}
