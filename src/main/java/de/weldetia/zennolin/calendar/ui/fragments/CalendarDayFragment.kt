/*
 * Day view that reuses the year layout and binding, titles itself with month and year only, and
 * does nothing when today is chosen.
 */
package de.weldetia.zennolin.calendar.ui.fragments

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentCalendarYearBinding
import de.weldetia.zennolin.utils.DateUtils

import java.util.Calendar

/**
 *  The day fragment.
 */
class CalendarDayFragment : BaseCalendarFragment<FragmentCalendarYearBinding>() {

    override fun formatTitle(calendar: Calendar): String {
        return DateUtils.SCDateFormats.MONTH_YEAR.format(calendar)
    }

    override fun getMenuId() = R.id.cal_day

    override fun getLayoutResource() = R.layout.fragment_calendar_year

    override fun onTodaySelected() {
    }

}
