/*
 * Lists companies in a RecyclerView, each row showing the company name and a "member since" line.
 * createList turns FullCompany entities into CompanyRowViewModel items, and the sorted base
 * adapter orders them with the model's compareTo, matches IDs with getId and detects updates with
 * hasChangedFrom. Search matches the name only. Each view holder sends clicks and long clicks to
 * the shared ViewHolderClicks along with its current adapter position.
 */
package de.zennolin.messenger.preferences.company

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.databinding.RowCompanyBinding
import de.weldetia.zennolin.other.extensions.defaultInt
import de.weldetia.zennolin.other.extensions.setupAdapter
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin.utils.DateUtils
import de.zennolin.messenger.other.MaterialItemDecorationListItem
import de.zennolin.thwapp.R

import kotlinx.parcelize.Parcelize

class CompanyRowAdapter(clicks: MainListAdapter.ViewHolderClicks) : MainListAdapter<CompanyRowAdapter.CompanyRowViewModel, CompanyRowAdapter.CompanyRowViewHolder>(clicks, CompanyRowAdapter.CompanyRowViewModel::class.java) {
    init {
        setupAdapter(this, CompanyRowViewModel::class.java)
    }

    override fun compareItems(model1: CompanyRowViewModel, model2: CompanyRowViewModel): Int {
        // Ordering comes entirely from the view model, so changing compareTo changes the list
        // order.
        return model1.compareTo(model2)
    }

    override fun getSearchText(companyRowViewModel: CompanyRowViewModel): String {
        return companyRowViewModel.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyRowViewHolder {
        return CompanyRowViewHolder(
            RowCompanyBinding.inflateWithAttach(
                LayoutInflater.from(parent.context),
                parent, false),
            clicks
        )
    }

    class CompanyRowViewHolder(viewDataBinding: RowCompanyBinding, clickListener: MainListAdapter.ViewHolderClicks) : BaseBindingViewHolder<CompanyRowViewModel, RowCompanyBinding>(viewDataBinding) {

        private val clicks: MainListAdapter.ViewHolderClicks = clickListener

        override fun bind(model: CompanyRowViewModel, isSelected: Boolean) {
            super.bind(model, isSelected)

            binding.root.apply {
                // Listeners are set again on every bind. bindingAdapterPosition is read when the
                // click happens, so it reflects the row's position at that moment, not at bind
                // time.
                setOnClickListener { view: View ->
                    clicks.onItemClick(view, defaultInt(), bindingAdapterPosition)
                }
                setOnLongClickListener {
                    clicks.onItemLongClick(it, defaultInt(), bindingAdapterPosition)
                    // Returning true marks the long press as consumed.
                    true
                }
            }
        }
    }

    @Parcelize
    data class CompanyRowViewModel(val company: FullCompany, private val title: String, private val detail: String) : SortedListBaseElement<CompanyRowViewModel, Long>, MaterialItemDecorationListItem, Parcelable {
        /**
         * Used by createList. The title comes from the room name and the detail from detailFor, so
         * a model always holds precomputed display strings.
         */
        private constructor(company: FullCompany, context: Context) : this(company, company.companyRoom.name, detailFor(company, context))

        val name: String
            get() = title

        val subtitle: String
            get() = detail

        // Descending by membership date
        override fun compareTo(other: CompanyRowViewModel): Int {
            // Rows with no join date come first, and two undated rows compare equal. For example,
            // if other is undated and this one has a date, the result is 1, so this row sorts
            // after other.
            if (other.company.companyRoom.timeJoined == null)
                return if (company.companyRoom.timeJoined == null) 0 else 1
            if (company.companyRoom.timeJoined == null)
                return -1
            // Arguments are swapped to give newest-first: a later join date on this row gives a
            // negative result, so it sorts earlier.
            return other.company.companyRoom.timeJoined!!.compareTo(company.companyRoom.timeJoined)
        }

        override fun getId(): Long {
            return company.companyRoom.companyId
        }

        override fun hasChangedFrom(viewModel: CompanyRowViewModel): Boolean {
            // Only the company entity is compared; title and detail are derived from it.
            return company.differsFrom(viewModel.company)
        }

        fun copy(): CompanyRowViewModel {
            // Forwards to the data-class copy with the same values, so the copy shares the same
            // company instance.
            return copy(company, title, detail)
        }

        companion object {
            private fun detailFor(company: FullCompany, context: Context): String {
                // Without a join date the subtitle is an empty string.
                val date = company.companyRoom.timeJoined ?: return ""
                // Formats the join date with the DATE format and inserts it into the member_since
                // string resource.
                return context.getString(R.string.member_since, DateUtils.SCDateFormats.DATE.format(date))
            }

            fun createList(companies: List<FullCompany>, context: Context): List<CompanyRowViewModel> {
                return companies.map {
                    CompanyRowViewModel(it, context)
                }
            }
        }
    }
}
