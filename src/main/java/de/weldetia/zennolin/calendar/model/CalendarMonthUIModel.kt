/*
 * Holds one calendar month as an observable, parcelable element of a sorted list: a day, a month
 * index, a year and the timestamps of days that have events. Each public property delegates to a
 * private backing field through bindProperty, and the binding adapter in the companion passes the
 * event days on to a MonthView. Equality, hash code and the parcel format all cover the same four
 * backing fields. Ordering and the id use only some of them.
 */
package de.weldetia.zennolin.calendar.model

import android.os.Parcel
import android.os.Parcelable

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.BindingAdapter

import de.weldetia.calendar.ui.calendar.CalendarManager
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.calendar.ui.views.MonthView
import de.weldetia.zennolin.globals.bindProperty
import de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room

class CalendarMonthUIModel(
    private var _day: Int = -1,
    private var _monthIndex: Int = -1,
    private var _year: Int = -1,
    private var _daysWithEvents: List<Long> = emptyList()
) : BaseObservable(), SortedListBaseElement<CalendarMonthUIModel, Long>, Parcelable {

    @get:Bindable
    var day: Int by bindProperty(::_day)
        private set

    @get:Bindable
    var daysWithEvents: List<Long> by bindProperty(::_daysWithEvents)

    @get:Bindable
    var monthIndex: Int by bindProperty(::_monthIndex)
        private set

    /**
     * Keeps only the timestamp of each room row, in the order given, and assigns the result
     * through the bindable property.
     */
    fun setDaysFromRooms(timestamps: List<DaysWithEvents_Room>) {
        val days = timestamps.map { it.timestamp }
        daysWithEvents = days
    }

    /**
     * The name is looked up from the month index, which runs from 0 to 11 for the months built by
     * createMonthsForYear.
     */
    fun getMonthName(): String = CalendarManager.getMonthName(monthIndex)

    // The values above as the month rows' bindings read them.
    fun getDay2(): Int = day
    fun getMonthIndex2(): Int = monthIndex
    fun getYear2(): Int = year
    fun getDaysWithEvents2(): List<Long> = daysWithEvents
    fun getMonthName2(): String = getMonthName()

    @get:Bindable
    var year: Int by bindProperty(::_year)
        private set

    override fun describeContents() = 0

    /**
     * The event-day lists are compared element by element. As a result, hasChangedFrom reports a
     * change even when only the event days differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarMonthUIModel) return false
        if (_day != other._day) return false
        if (_monthIndex != other._monthIndex) return false
        if (_year != other._year) return false
        if (_daysWithEvents != other._daysWithEvents) return false

        return true
    }

    /**
     * Concatenates the decimal values before parsing. For example, day 1, month index 0 and year
     * 2024 give 102024.
     */
    override fun getId() = "$day$monthIndex$year".toLong()

    override fun hashCode(): Int {
        var result = _day
        result = 31 * result + _monthIndex
        result = 31 * result + _year
        result = 31 * result + _daysWithEvents.hashCode()
        return result
    }

    /**
     * Orders by year, then by month index; the day and the event days are ignored. A null other is
     * compared as year -1, so it sorts before any real month.
     */
    override fun compareTo(other: CalendarMonthUIModel?): Int {
        return if ((year == other?.year)) {
            monthIndex.compareTo(other!!.monthIndex)
        } else {
            year.compareTo(other?.year ?: -1)
        }
    }

    override fun hasChangedFrom(model: CalendarMonthUIModel?): Boolean {
        return this != model
    }

    override fun toString(): String {
        return "CalendarMonthUIModel(_day=$_day, _monthIndex=$_monthIndex, _year=$_year, _daysWithEvents=$_daysWithEvents)"
    }

    /**
     * The layout is three ints, then the list length, then each timestamp. createFromParcel must
     * read the values back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(_day)
        parcel.writeInt(_monthIndex)
        parcel.writeInt(_year)
        parcel.writeInt(_daysWithEvents.size)
        _daysWithEvents.forEach { parcel.writeLong(it) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalendarMonthUIModel> {
            override fun createFromParcel(parcel: Parcel): CalendarMonthUIModel {
                val day = parcel.readInt()
                val monthIndex = parcel.readInt()
                val year = parcel.readInt()
                // This count, written just before the timestamps, tells the reader how many longs
                // follow.
                val daysCount = parcel.readInt()
                val daysWithEvents = buildList {
                    repeat(daysCount) {
                        add(parcel.readLong())
                    }
                }
                return CalendarMonthUIModel(day, monthIndex, year, daysWithEvents)
            }

            override fun newArray(size: Int) = arrayOfNulls<CalendarMonthUIModel?>(size)
        }

        /**
         * Builds month indices 0 to 11 for the given year, each with day 1 and an empty event
         * list.
         */
        fun createMonthsForYear(year: Int): List<CalendarMonthUIModel> {
            // A mutable list: the month adapter adds its extra items to the list it is handed.
            return MutableList(12) { CalendarMonthUIModel(1, it, year) }
        }

        /**
         * Lets layouts set the daysWithEvents attribute on a MonthView; the list is assigned to
         * the view's daysWithEvents property.
         */
        @BindingAdapter("daysWithEvents")
        @JvmStatic
        fun bindDaysWithEventsToView(view: MonthView, days: List<Long>) {
            view.daysWithEvents = days
        }
    }
}
