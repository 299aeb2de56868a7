/*
 * Function object that hands the month and year of a picked Calendar to the month fragment's view
 * model and drops the day and time.
 */
package de.weldetia.zennolin.calendar.ui.fragments.month

import de.weldetia.zennolin.extensions.month
import de.weldetia.zennolin.extensions.year
import java.util.Calendar

internal class CalendarChangeCallback(private val fragment: CalendarMonthFragment) : (Calendar) -> Unit {
    override fun invoke(p1: Calendar) {
        fragment.calendarViewModel.setMonth(p1.month, p1.year)
    }
}
