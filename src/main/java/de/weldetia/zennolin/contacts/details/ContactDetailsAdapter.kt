/*
 * Backs a sorted list adapter that shows a user's detail rows with one header row added as an
 * extra item. Each row's view type is its model's rowType. onCreateViewHolder passes that value to
 * data binding as a layout id, so each row type inflates its own layout. The header is a
 * ProfileHeader when userID equals ownUserId(), otherwise a ContactHeader. Both are built from
 * verifiedUser's user, which may be null. The view holder binds the action handler into header
 * rows at bind time.
 */
package de.weldetia.zennolin.contacts.details

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.contacts.details.model.ContactActionHandler
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel
import de.weldetia.zennolin.other.extensions.ownUserId
import de.weldetia.zennolin.other.extensions.setupForModel
import de.weldetia.zennolin.room.encrypted.VerifiedUser
import de.weldetia.zennolin.users.db.UserAttribute_Room

class ContactDetailsAdapter(
    private val context: Context,
    var contactActionHandler: ContactActionHandler?,
    private val userID: Long,
    var verifiedUser: VerifiedUser?,
    var userAttrList: List<UserAttribute_Room> = emptyList()
) :
    LongIdentifierBaseAdapter<ContactDetailsUIModel, ContactDetailsAdapter.ContactDetailsViewHolder>() {

    init {
        setupForModel(ContactDetailsUIModel::class.java)
    }

    /**
     * Returns null when the item at position 0 is not a Header.
     */
    val header: ContactDetailsUIModel.Header?
        get() = getItem(0) as? ContactDetailsUIModel.Header


    /**
     * Every model yields empty search text.
     */
    override fun getSearchText(model: ContactDetailsUIModel): String = ""

    /**
     * Builds a new header from the current verifiedUser on each call. For example, userID 5 with
     * ownUserId() 5 gives a ProfileHeader.
     */
    override fun getExtraItems(): Collection<ContactDetailsUIModel> {
        val result: MutableList<ContactDetailsUIModel> = ArrayList()
        val header = if (userID == ownUserId()) {
            ContactDetailsUIModel.ProfileHeader(context, verifiedUser?.user)
        } else {
            ContactDetailsUIModel.ContactHeader(context, verifiedUser?.user)
        }
        result.add(header)
        return result
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactDetailsViewHolder {
        // viewType is the rowType from getItemViewType and is inflated as a layout resource.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )
        return ContactDetailsViewHolder(binding)
    }


    override fun getItemViewType(position: Int): Int {
        // When there is no item at this position, the base adapter's view type is used.
        return getItem(position)?.rowType ?: super.getItemViewType(position)
    }

    inner class ContactDetailsViewHolder(binding: ViewDataBinding) :
        BaseBindingViewHolder<ContactDetailsUIModel, ViewDataBinding>(binding) {

        /**
         * Company rows set only their own variable and skip the base bind. Header rows receive
         * contactActionHandler before the base bind. contactActionHandler is read here, so
         * reassigning it affects only rows bound later.
         */
        override fun bind(model: ContactDetailsUIModel, isSelected: Boolean) {
            // raw data binding variable ids
            if (model is ContactDetailsUIModel.Company) {
                binding.setVariable(809, model.component1())
            } else {
                if (model is ContactDetailsUIModel.Header) {
                    binding.setVariable(16, contactActionHandler)
                }
                super.bind(model, isSelected)
            }
        }
    }
}
