/*
 * Shows an event followed by its invitations in a RecyclerView backed by a sorted list. The model
 * ordering keeps the event model first, and the view types rely on that. onCreateViewHolder builds
 * either a details holder wired to the fragment's handler or an invitation holder wired to the
 * user and channel callbacks.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.databinding.RowEventDetailsBinding
import de.weldetia.zennolin.databinding.RowInvitationBinding

internal class EventDetailsAdapter(
    private val userRowListener: (userInvitation: InvitationUIModel.UserInvitationUIModel, view: View) -> Unit,
    private val channelRowListener: (channelInvitation: InvitationUIModel.ChannelInvitationUIModel, view: View) -> Unit,
    private val handler: EventDetailsFragment.EventDetailsHandler
) : LongIdentifierBaseAdapter<EventDetailsUIModel, EventDetailsAdapter.ViewHolder>() {

    init {
        // BatchedCallback merges consecutive changes and sends the adapter notifications when a
        // batch ends.
        initSortedList(EventDetailsUIModel::class.java, object :
            SortedListAdapterCallback<EventDetailsUIModel>(this) {

            // An event model compares as smaller than any other model, so it stays at index 0.
            override fun compare(lhs: EventDetailsUIModel, rhs: EventDetailsUIModel): Int {
                return lhs.compareTo(rhs)
            }

            override fun areContentsTheSame(
                oldItem: EventDetailsUIModel,
                newItem: EventDetailsUIModel
            ): Boolean {
                // The sorted list rebinds a row only when its contents are reported as different.
                return oldItem.hasSameContent(newItem)
            }

            override fun areItemsTheSame(
                item1: EventDetailsUIModel,
                item2: EventDetailsUIModel
            ): Boolean {
                // Items with equal ids count as one entry, which is replaced in place rather than
                // added twice.
                return item1.id == item2.id
            }
        }.let { SortedList.BatchedCallback(it) })
    }

    /**
     * Only invitations carry a searchable name; every other model yields an empty string.
     */
    override fun getSearchText(`object`: EventDetailsUIModel): String {
        return (`object` as? InvitationUIModel)?.name ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == R.layout.row_invitation) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context), viewType, parent, false
            )
            ViewHolder(binding, userRowListener, channelRowListener)
        } else {
            // The cast holds because row_event_details is the only other view type getItemViewType
            // returns.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context), viewType, parent, false
            ) as RowEventDetailsBinding
            ViewHolderDetails(binding, handler)
        }
    }

    /**
     * Calls updateName on each user invitation held. Channel invitations and the event are
     * skipped, and no adapter notification is sent here.
     */
    fun refreshUserInvitations() {
        copyItems().forEach {
            if (it is InvitationUIModel.UserInvitationUIModel) {
                it.updateName()
            }
        }
    }

    /**
     * Position 0 is taken as the event. Without an event model, the first invitation would get the
     * details layout and bind nothing.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.row_event_details
        } else R.layout.row_invitation
    }

    open class ViewHolder(
        viewDataBinding: ViewDataBinding,
        private val userListener: ((
            userInvitation: InvitationUIModel.UserInvitationUIModel,
            view: View
        ) -> Unit)?,
        private val channelListener: ((
            channelInvitation: InvitationUIModel.ChannelInvitationUIModel,
            view: View
        ) -> Unit)?
    ) : BaseBindingViewHolder<EventDetailsUIModel, ViewDataBinding>(viewDataBinding) {

        private fun onUserRowClick(`object`: EventDetailsUIModel, v: View) {
            userListener?.invoke(`object` as InvitationUIModel.UserInvitationUIModel, v)
        }

        private fun onChannelRowClick(`object`: EventDetailsUIModel, v: View) {
            channelListener?.invoke(`object` as InvitationUIModel.ChannelInvitationUIModel, v)
        }

        /**
         * Anything that is not an invitation returns before super.bind.
         */
        override fun bind(`object`: EventDetailsUIModel?, isSelected: Boolean) {
            if (`object` !is InvitationUIModel) return
            super.bind(`object`, isSelected)

            when (`object`) {
                is InvitationUIModel.UserInvitationUIModel -> {
                    (binding as RowInvitationBinding).setUserInvitationUIModel(`object`)
                    // Each bind replaces the listener left from the view's previous model, so a
                    // recycled row reports its current invitation.
                    binding.root.setOnClickListener { onUserRowClick(`object`, it) }
                }
                is InvitationUIModel.ChannelInvitationUIModel -> {
                    (binding as RowInvitationBinding).setChannelInvitationUIModel(`object`)
                    binding.root.setOnClickListener { onChannelRowClick(`object`, it) }
                }
                else -> {}
            }
        }

    }

    class ViewHolderDetails(
        binding: RowEventDetailsBinding,
        private val handler: EventDetailsFragment.EventDetailsHandler
    ) : ViewHolder(
        binding, null, null
    ) {

        override fun bind(`object`: EventDetailsUIModel?, isSelected: Boolean) {
            // This skips super.bind and sets the event and handler straight on the binding.
            if (`object` !is EventUIModel) return

            (binding as RowEventDetailsBinding).let {
                it.setEventModel(`object`)
                it.setEventHandler(handler)
            }
        }
    }
}
