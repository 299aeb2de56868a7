/*
 * Holds the twelve-month list of one year in a sorted list and binds each month to a
 * MonthViewHolder. Every holder receives the listener given to the constructor, so a tap hands
 * that month's model back to the caller.
 */
package de.weldetia.zennolin.calendar.ui.fragments.year

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel
import de.weldetia.zennolin.calendar.ui.fragments.MonthViewHolder

/**
 * Month list of one year; the items come from CalendarMonthUIModel.createMonthsForYear.
 */
class YearListAdapter(
    val year: Int,
    private val onMonthListener: (monthUIModel: CalendarMonthUIModel) -> Unit
) : LongIdentifierBaseAdapter<CalendarMonthUIModel, MonthViewHolder>() {

    /**
     * Batched callback: change notifications are collected and sent together.
     */
    init {
        initSortedList(
            CalendarMonthUIModel::class.java,
            SortedList.BatchedCallback(object : SortedListAdapterCallback<CalendarMonthUIModel>(this) {
                override fun areItemsTheSame(
                    item1: CalendarMonthUIModel?,
                    item2: CalendarMonthUIModel?
                ): Boolean {
                    // Items count as the same only when the models are equal.
                    return item1 == item2
                }

                override fun areContentsTheSame(
                    oldItem: CalendarMonthUIModel?,
                    newItem: CalendarMonthUIModel?
                ): Boolean {
                    // When oldItem is null, the contents count as unchanged.
                    return !(oldItem?.hasChangedFrom(newItem) ?: false)
                }

                override fun compare(o1: CalendarMonthUIModel?, o2: CalendarMonthUIModel?): Int {
                    // A null first item compares as equal, giving 0.
                    return o1?.compareTo(o2) ?: 0
                }
            })
        )
        // The list is filled as soon as the adapter is constructed.
        addItems(CalendarMonthUIModel.createMonthsForYear(year))
    }

    override fun getSearchText(item: CalendarMonthUIModel?): String {
        // Year and month index are joined with no separator, and a null item gives the text
        // "nullnull".
        return "${item?.year}${item?.monthIndex}"
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        // The highlight is cleared first, so a reused holder starts unhighlighted, and the base
        // binding runs after the reset.
        holder.setHighlighted(false)
        super.onBindViewHolder(holder, position)
    }

    /**
     * The view type is a layout resource ID, and onCreateViewHolder inflates it directly.
     */
    override fun getItemViewType(position: Int) = R.layout.row_month_of_year

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                viewType,
                parent,
                false
            )
        return MonthViewHolder(binding, onMonthListener)
    }
}
