/*
 * Shows filter entries in a RecyclerView backed by a SortedList, whose callback leaves ordering,
 * identity and change checks to FilterEntryUIModel. Each entry's layout resource id is also its
 * view type, so the id returned for a position is the layout inflated for it. Beyond the loaded
 * entries, one extra checkbox for private events is supplied.
 */
package de.weldetia.zennolin.calendar.ui.fragments.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.unsetInt
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room
import de.weldetia.zennolin.settings.Settings

/**
 * Adapter that shows [FilterEntryUIModel]s in the event filter list.
 */
class FilterEventsAdapter :
    LongIdentifierBaseAdapter<FilterEntryUIModel, FilterEventsAdapter.ViewHolder>() {

    init {
        // BatchedCallback merges runs of insert, remove and change notifications into fewer
        // adapter updates.
        initSortedList(
            FilterEntryUIModel::class.java,
            SortedList.BatchedCallback(object :
                SortedListAdapterCallback<FilterEntryUIModel>(this) {
                override fun areContentsTheSame(
                    oldItem: FilterEntryUIModel,
                    newItem: FilterEntryUIModel
                ): Boolean {
                    // True means the row needs no rebinding, so only entries reported by
                    // hasChangedFrom are redrawn.
                    return !oldItem.hasChangedFrom(newItem)
                }

                override fun areItemsTheSame(
                    item1: FilterEntryUIModel,
                    item2: FilterEntryUIModel
                ): Boolean {
                    // Identity relies on FilterEntryUIModel's equals, so entries that compare
                    // equal are treated as the same row and updated in place.
                    return item1 == item2
                }

                // This ordering alone fixes each entry's position in the sorted list.
                override fun compare(o1: FilterEntryUIModel, o2: FilterEntryUIModel): Int {
                    return o1.compareTo(o2)
                }
            })
        )
    }

    override fun getSearchText(model: FilterEntryUIModel): String = model.name

    override fun getExtraItems(): List<FilterEntryUIModel.FilterCheckboxUIModel> {
        // The checkbox is checked unless hiddenPrivate is true; with no Settings instance or
        // filter settings it defaults to checked, e.g. hiddenPrivate = true gives show = false.
        return listOf(
            FilterEntryUIModel.FilterCheckboxUIModel(
                App.getContext().resources.getString(R.string.private_string),
                EventFilter_Room.EventFilterType.PRIVATE,
                !(Settings.getInstanceOrNull()?.calendarFilterSettings?.hiddenPrivate ?: false)
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is the layout id from getItemViewType; passing false lets RecyclerView attach
        // the view itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        // With no item at the position, unsetInt() is returned in place of a layout id.
        return getItem(position)?.getLayoutId() ?: unsetInt()
    }

    class ViewHolder(viewDataBinding: ViewDataBinding) :
        BaseBindingViewHolder<FilterEntryUIModel, ViewDataBinding>(viewDataBinding)
}
