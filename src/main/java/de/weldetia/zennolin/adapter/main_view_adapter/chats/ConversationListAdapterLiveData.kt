/*
 * Shows conversation chats in a RecyclerView and pages their rows through a
 * ConversationRoomLazyLoader. Scroll events reach the loader through a listener that is added when
 * the adapter is attached and removed when it is detached. View holders are inflated with data
 * binding and share the same loader. When the list is not empty and the company feature and
 * permission checks pass, a broadcasts button is added to the base elements. updateBroadcastButton
 * re-checks that condition later to add or remove the button.
 */
package de.weldetia.zennolin.adapter.main_view_adapter.chats

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.adapter.view_holder.main.ConversationViewHolderRoom
import de.weldetia.zennolin.broadcasts.ui.BroadcastsFragment
import de.weldetia.zennolin.chats.common.model.ChatBaseUIModel
import de.weldetia.zennolin.chats.common.model.MainListButton
import de.weldetia.zennolin.repository.loading.lazy.BaseRoomLazyLoader
import de.weldetia.zennolin.repository.loading.lazy.ConversationRoomLazyLoader
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * Der Adapter, über den die Liste der ViewHolderRoom Conversations dargestellt wird.
 *
 * @param clickListener Der OnClickListener welcher auf ViewHolder Items reagiert.
 * @constructor Erstellt einen neuen [ConversationListAdapterLiveData] mit dem ClickListener.
 */
class ConversationListAdapterLiveData(
    clickListener: MainListAdapter.ViewHolderClicks?
) : ChatListAdapter<ConversationRoomLazyLoader, BaseChat_Room>(clickListener) {

    /**
     * Sets fields declared in ChatListAdapter during construction, so they are in place before any
     * attach or view holder creation.
     */
    init {
        chatType = ChatType.CONVERSATION
        lazyLoader = ConversationRoomLazyLoader()
    }

    /**
     * Created once, so the same instance is passed to addOnScrollListener and
     * removeOnScrollListener; a new object would not be found on removal.
     */
    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            /**
             * The "?: Unit" lets the expression body return Unit when no loader is set, so
             * scrolling is simply ignored.
             */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) =
                lazyLoader?.onScrolled(dy) ?: Unit

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) =
                lazyLoader?.onScrollStateChanged(newState) ?: Unit

        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolderRoom {
        val inflater = LayoutInflater.from(getViewContext(parent))
        // viewType is used directly as the layout resource id to inflate.
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, viewType, parent, false)
        return ConversationViewHolderRoom(dataBinding, clickListener, lazyLoader as BaseRoomLazyLoader<BaseChat_Room, Long>)
    }

    /**
     * Extends the parent's elements; on an empty list no broadcasts button is added, whatever the
     * permission.
     */
    override fun getBaseElements(): MutableCollection<ChatBaseUIModel> {
        val newBaseElements = super.getBaseElements()
        //Only show broadcasts button if the user has permission
        if (!isListEmpty &&
            CompanyPermissionUtils.hasCompanyFeature() &&
            CompanyPermissionUtils.getPermission() == CompanyPermissionUtils.Result.ALLOWED
        ) {
            newBaseElements.add(MainListButton(R.string.broadcasts, BroadcastsFragment.createFragmentBundle()))
        }
        return newBaseElements
    }

    /**
     * Returns whether the button should be shown. On an empty list it returns false at once and
     * leaves any existing button untouched. Otherwise it adds or removes a newly built button with
     * the same label and bundle as the one from getBaseElements.
     */
    fun updateBroadcastButton(): Boolean {
        if (isListEmpty) return false
        val hasPermission = CompanyPermissionUtils.hasCompanyFeature() &&
            CompanyPermissionUtils.getPermission() == CompanyPermissionUtils.Result.ALLOWED
        val broadcastsButton = MainListButton(R.string.broadcasts, BroadcastsFragment.createFragmentBundle())
        if (hasPermission) {
            addButton(broadcastsButton)
        } else {
            removeButton(broadcastsButton)
        }
        return hasPermission
    }
}
