/*
 * Shows a horizontal pager of years, one page per element of getWeekNumberRange(), where each page
 * lists the months of its year in a YearListAdapter. Page positions and years are tied by a fixed
 * offset from centerIndex, which stands for the year of the fragment's cached calendar. Paging
 * writes the chosen year into calendarViewModel, and onDateSelected moves the pager back to match.
 * Tapping a month sets the view model's date and time and then opens CalendarMonthFragment.
 */
package de.weldetia.zennolin.calendar.ui.fragments.year

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.extensions.getWeekNumberRange
import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel
import de.weldetia.zennolin.calendar.ui.fragments.BaseCalendarFragment
import de.weldetia.zennolin.calendar.ui.fragments.month.CalendarMonthFragment
import de.weldetia.zennolin.customs.viewpager.RecyclerStatePagerAdapter
import de.weldetia.zennolin.databinding.FragmentCalendarYearBinding
import de.weldetia.zennolin.extensions.dayOfMonth
import de.weldetia.zennolin.extensions.minuteOfHour
import de.weldetia.zennolin.extensions.month
import de.weldetia.zennolin.extensions.now
import de.weldetia.zennolin.extensions.year
import java.util.Calendar

class CalendarYearFragment :
    BaseCalendarFragment<FragmentCalendarYearBinding>() {

    private val yearAdapters = mutableListOf<YearListAdapter>()
    /**
     * now() runs on first access and is then kept, so "current" stays the same moment for the
     * fragment's whole life.
     */
    private val calendarLazy: Lazy<Calendar> = lazy { now() }
    private val pageCount = 30

    // The current year sits on the center page; other pages are offsets from it.
    private var centerIndex: Int = pageCount / 2

    /**
     * All year arithmetic here is measured from this single value.
     */
    private fun currentCalendar(): Calendar = calendarLazy.value

    private fun setupPager() {
        val weekNumbers = getWeekNumberRange()

        // The adapters are rebuilt only when the count changes, so a second call keeps the
        // existing ones.
        if (yearAdapters.size != weekNumbers.size) {
            yearAdapters.clear()
            // The elements of getWeekNumberRange() are used as the adapters' year values.
            weekNumbers.forEach { year ->
                val listener = { monthUIModel: CalendarMonthUIModel ->
                    calendarViewModel.setDateTime(
                        if (monthUIModel.monthIndex == currentCalendar().month &&
                            monthUIModel.year == currentCalendar().year
                        ) {
                            // Inside the current month the current day is kept; any other month
                            // starts on day 1.
                            currentCalendar().dayOfMonth
                        } else {
                            1
                        },
                        month = monthUIModel.monthIndex,
                        year = monthUIModel.year,
                        hour = currentCalendar().get(Calendar.HOUR_OF_DAY),
                        minute = currentCalendar().minuteOfHour
                    )
                    openFragment(
                        CalendarMonthFragment(), false
                    )
                }

                yearAdapters.add(YearListAdapter(year, listener))
            }
        }

        with(binding.viewPager) {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // The pager gets no adapter when the fragment has no activity.
            adapter = activity?.supportFragmentManager?.let { fragmentManager ->
                RecyclerStatePagerAdapter(
                    fragmentManager,
                    lifecycle,
                    yearAdapters
                ) {
                    CalendarYearPagerFragment.newInstance(centerIndex)
                }
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // With centerIndex 15, position 17 gives offset 2, so the year becomes the
                    // current year plus 2.
                    val yearOffset = position - centerIndex
                    // The flag is raised only while setYear runs and is reset straight after.
                    skipUpdates = true
                    calendarViewModel.setYear(currentCalendar().year + yearOffset)
                    skipUpdates = false
                }
            })
        }
    }

    /**
     * This is the inverse of onPageSelected: a year three below the current one maps to 15 - 3 =
     * 12.
     */
    private fun yearToPagePosition(selectedYear: Int): Int {
        val yearOffset = selectedYear - currentCalendar().year
        return centerIndex + yearOffset
    }

    override fun initViews(rootView: View, context: Context) {
        super.initViews(rootView, context)
        setupPager()
    }

    override fun onDateSelected(calendar: Calendar) {
        super.onDateSelected(calendar)

        val position = yearToPagePosition(calendar.year)

        // The jump is not animated, and the pager's page callback still fires for the new page.
        binding.viewPager.setCurrentItem(position, false)
    }

    override fun formatTitle(calendar: Calendar): String {
        return calendar.get(Calendar.YEAR).toString()
    }

    override fun getMenuId(): Int = R.id.cal_year

    override fun getLayoutResource(): Int = R.layout.fragment_calendar_year

    /**
     * Each adapter gets a new month list for its year, and only the differences are applied to it.
     */
    override fun onResume() {
        super.onResume()
        yearAdapters.forEach { adapter ->
            adapter.diffAndReplaceItems(
                CalendarMonthUIModel.createMonthsForYear(
                    adapter.year
                )
            )
        }
    }

    override fun onTodaySelected() {
        // The pager scrolls smoothly back to the page of the cached current year.
        binding.viewPager.setCurrentItem(centerIndex, true)
    }
}
