/*
 * Builds one month page per position of an endless pager. For each position it asks the calendar
 * fragment for that page's date, creates a CalendarMonthTopViewFragment for that year, month and
 * day, and attaches two callbacks. The day-click callback also carries the current time. getItemId
 * uses the same position-to-date mapping, so each page's id follows from the month it shows.
 */
package de.weldetia.zennolin.calendar.ui.fragments.month

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import de.weldetia.zennolin.customs.viewpager.EndlessViewPager
import de.weldetia.zennolin.extensions.day
import de.weldetia.zennolin.extensions.month
import de.weldetia.zennolin.extensions.now
import de.weldetia.zennolin.extensions.withDayOfMonth
import de.weldetia.zennolin.extensions.year

class CalendarMonthPagerAdapter(
    private val calendarFragment: CalendarMonthFragment,
    viewPager: EndlessViewPager,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : EndlessViewPager.EndlessViewPagerAdapter(
    viewPager,
    fragmentManager,
    lifecycle
) {
    override fun createPageFragment(realPosition: Int, relativePosition: Int): Fragment {
        val newDate = calendarFragment.calendarForPosition(relativePosition)
        val selectedDate = calendarFragment.calendarViewModel.selectedCalendar

        if (newDate.month == selectedDate.month && newDate.year == selectedDate.year) {
            newDate.withDayOfMonth(selectedDate.day)
        }

        val topFragment = CalendarMonthTopViewFragment.newInstance(newDate.year, newDate.month, newDate.day)
        // now() is read when the page is built, so the callback holds the time of page creation
        // rather than the time of the click.
        topFragment.setDayClickListener(MonthPageSelectedCallback(calendarFragment, now()))
        topFragment.setDateSelectedListener(CalendarChangeCallback(calendarFragment))
        return topFragment
    }

    override fun getItemId(position: Int): Long {
        val date = calendarFragment.calendarForPosition(this.toRelativePosition(position))
        // Joins the month digits and the year digits, then reads the result as one Long. For
        // example, month 3 with a four-digit year gives a 3 followed by those four digits.
        return (date.month.toString() + date.year).toLong()
    }
}
