/*
 * Lists EventLiteUIModel rows in a SortedList that keeps them ordered and diffed. Through its
 * callback, rows are ordered by compareTo, matched by eventId, and treated as changed only when
 * hasChangedFrom says so. Each row is inflated from row_event_lite. Clicking a bound row passes
 * that row's model to the listener given at construction.
 */
package de.weldetia.zennolin.calendar.ui.fragments.month

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.model.EventLiteUIModel
import de.weldetia.zennolin.databinding.RowEventLiteBinding

class MonthListAdapter(
    private val itemClickListener: (model: EventLiteUIModel) -> Unit = DefaultItemClickListener
) : LongIdentifierBaseAdapter<EventLiteUIModel, MonthListAdapter.EventLiteViewHolder>() {

    init {
        // BatchedCallback merges consecutive notifications of the same kind before they reach this
        // adapter.
        initSortedList(
            EventLiteUIModel::class.java,
            SortedList.BatchedCallback(
                object : SortedListAdapterCallback<EventLiteUIModel>(
                    this
                ) {
                    override fun compare(
                        o1: EventLiteUIModel?,
                        o2: EventLiteUIModel?
                    ): Int {
                        // A null o1 compares as equal (0) to anything. Otherwise the model's
                        // compareTo decides.
                        return o1?.compareTo(o2) ?: 0
                    }

                    override fun areContentsTheSame(
                        oldItem: EventLiteUIModel?,
                        newItem: EventLiteUIModel?
                    ): Boolean {
                        // Contents count as the same when oldItem.hasChangedFrom(newItem) is false. A null
                        // oldItem counts as unchanged.
                        return !(oldItem?.hasChangedFrom(newItem) ?: false)
                    }

                    // Returns true only when item2 has a non-null eventId equal to item1's. A null
                    // item1 or null id therefore never matches a non-null id.
                    override fun areItemsTheSame(item1: EventLiteUIModel?, item2: EventLiteUIModel?): Boolean {
                        val firstId = item1?.eventId
                        val secondId = item2?.eventId ?: return false
                        return firstId == secondId
                    }
                })
        )
    }


    override fun getSearchText(model: EventLiteUIModel?): String {
        // A null model or a null title yields the string "null", because toString is called on the
        // nullable result.
        return model?.getTitle().toString()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EventLiteViewHolder {
        return EventLiteViewHolder(
            RowEventLiteBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            itemClickListener
        )
    }

    /**
     * All rows share one type, and the layout id serves as that type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.row_event_lite
    }

    class EventLiteViewHolder(
        private val binding: RowEventLiteBinding,
        private val listener: (model: EventLiteUIModel) -> Unit
    ) : BaseViewHolder<EventLiteUIModel>(binding.root) {
        /**
         * The clicked view is not used; only the bound model is passed on.
         */
        private fun onRowClick(holder: EventLiteViewHolder, model: EventLiteUIModel, view: View) {
            holder.listener.invoke(model)
        }

        /** Dummy click-Listener for unbinding. */
        private fun noOp(view: View) {}

        /**
         * Clears the binding variable that bind sets and swaps in a no-op click handler. After
         * this, a recycled row no longer reports its old model.
         */
        override fun unbind() {
            binding.setVariable(177, null)
            binding.root.setOnClickListener { view: View? ->
                noOp(
                    view!!
                )
            }
        }

        /**
         * A null model returns early and leaves the row's previous binding and click handler in
         * place. The click lambda captures the model bound at this call.
         */
        override fun bind(model: EventLiteUIModel?, isSelected: Boolean) {
            if (model == null) return
            binding.setVariable(177, model)
            val holder = this
            binding.root.setOnClickListener { view: View? ->
                onRowClick(
                    holder,
                    model,
                    view!!
                )
            }
        }
    }
}
