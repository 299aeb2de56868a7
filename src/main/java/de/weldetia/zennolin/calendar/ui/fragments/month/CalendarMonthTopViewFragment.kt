/*
 * Shows one month grid and routes taps on its days. newInstance stores year, month, day and event
 * days in the arguments. onViewCreated copies them into fields and into the binding's model. A
 * tapped date whose month equals the loaded month goes to the day-click listener as a day number.
 * Any other date goes to the date listener as the whole Calendar. Both listeners start as no-op
 * objects, and the setters may replace them.
 */
package de.weldetia.zennolin.calendar.ui.fragments.month

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel
import de.weldetia.zennolin.databinding.RowMonthBinding
import de.weldetia.zennolin.extensions.day
import de.weldetia.zennolin.extensions.month
import de.weldetia.zennolin.extensions.year
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment

import java.util.Calendar

open class CalendarMonthTopViewFragment : BaseFragment() {

    companion object {
        /**
         * day defaults to 1 and daysWithEvents to an empty array, so callers may pass only year
         * and month.
         */
        fun newInstance(year: Int, monthIndex: Int, day: Int = 1, daysWithEvents: LongArray = longArrayOf()) =
            CalendarMonthTopViewFragment().apply {
                arguments = Bundle().apply {
                    putInt("year", year)
                    putInt("month", monthIndex)
                    putInt("day", day)
                    putLongArray("daysWithEvents", daysWithEvents)
                }
            }
    }

    /**
     * Set in onCreateView. currentModel and loadArguments read or write it, so calling them before
     * the view is created throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: RowMonthBinding

    //optional / dynamic arguments
    private var year: Int = -1
    /**
     * -1 until loadArguments runs, and also when the key is missing from the bundle.
     */
    private var month: Int = -1
    private var day: Int = -1

    private var daysWithEvents: LongArray = longArrayOf()

    private var dayClickListener: (day: Int) -> Unit = DefaultDaySelectedListener

    private var dateSelectedListener: (calendar: Calendar) -> Unit = DefaultDateSelectedListener

    /**
     * Prefers the model already on the binding. If that is null, it builds a fresh one from the
     * fields without storing it.
     */
    val currentModel: CalendarMonthUIModel
        get() = binding.monthModel ?: CalendarMonthUIModel(day, month, year, daysWithEvents.toList())


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.row_month, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set binding, which loadArguments needs for monthModel.
        arguments?.let { loadArguments(it) }
        // Only the month is compared, not the year. The listener fields are read at tap time, so
        // listeners set after the view exists still take effect.
        binding.monthView.onDaySelected = { date ->
            if (date.month == month) {
                dayClickListener(date.day)
            } else {
                dateSelectedListener(date)
            }
        }
    }

    fun getMonth(): Int {
        return month
    }

    fun getDayClickListener(): (day: Int) -> Unit = dayClickListener

    fun getDateSelectedListener(): (calendar: Calendar) -> Unit = dateSelectedListener

    /**
     * Missing int keys give -1 and a missing array gives an empty one. Each call replaces the
     * binding's model.
     */
    fun loadArguments(bundle: Bundle) {
        day = bundle.getInt("day", -1)
        month = bundle.getInt("month", -1)
        year = bundle.getInt("year", -1)

        daysWithEvents = bundle.getLongArray("daysWithEvents") ?: longArrayOf()

        binding.monthModel = CalendarMonthUIModel(day, month, year, daysWithEvents.toList())
    }

    fun setDayClickListener(listener: (day: Int) -> Unit) {
        dayClickListener = listener
    }

    fun setDateSelectedListener(listener: (calendar: Calendar) -> Unit) {
        dateSelectedListener = listener
    }
}
