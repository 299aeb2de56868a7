/*
 * A recycler adapter for the picker that keeps users, chats and headers in one sorted list,
 * grouped by selection item. Each group's header sorts first. Users are then ordered by the user
 * sort settings, and chats with favourites first. Headers exist only when more than one selection
 * item is present. Selected ids encode their item type, and getSelectedItemIdsByType splits them
 * back into real ids for each item. Binding a conversation row notifies the conversation lazy
 * loader.
 */
package de.weldetia.zennolin.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.beltalia.materialScrollBar2.inidicators.AlphabeticIndicator
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.adapter.view_holder.ClickableBindingViewHolder
import de.weldetia.zennolin.other.extensions.sortSettings
import de.weldetia.zennolin.picker.model.SelectionChatViewModel
import de.weldetia.zennolin.picker.model.SelectionItem
import de.weldetia.zennolin.picker.model.SelectionUIModel
import de.weldetia.zennolin.repository.loading.lazy.ConversationRoomLazyLoader
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.users.adapter.UserActionHandler
import de.weldetia.zennolin.users.adapter.UserAdapterModel
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.messages.Conversation
import de.zennolin.messenger.settings.Settings

/**
 * items is kept as a live mutable set. addSelectionItems and removeSelectionItems change it, and
 * getExtraItems reads it whenever the headers are built.
 */
class SelectionAdapter(
    private val context: Context,
    maxSelection: Int,
    private val items: MutableSet<SelectionItem>,
    private val conversationLazyLoader: ConversationRoomLazyLoader,
    private val onUnsupportedClicked: ((SelectionUIModel) -> Unit)? = null
) : LongIdentifierBaseAdapter<SelectionUIModel, SelectionAdapter.SelectableViewHolder>(), AlphabeticIndicator.INameableAdapter {

    /**
     * When this is false, row clicks are ignored entirely: nothing is toggled and unsupported rows
     * are not reported.
     */
    var selectionEnabled = true

    init {
        // The batched callback merges sorted-list changes into combined adapter notifications.
        initSortedList(
            SelectionUIModel::class.java,
            SortedList.BatchedCallback(object : SortedListAdapterCallback<SelectionUIModel>(this) {
                override fun compare(o1: SelectionUIModel, o2: SelectionUIModel): Int {
                    // Rows of different selection items are ordered first by the item's position.
                    // For example, a position 0 group always comes before a position 1 group,
                    // whatever the row type.
                    var value = o1.selectionItem.position.compareTo(o2.selectionItem.position)
                    if (value != 0) return value
                    // Within one group, a header sorts before any row. Two non-header rows of
                    // different classes compare equal, since value is 0 here.
                    if (o1.javaClass != o2.javaClass) {
                        if (o1 is SelectionUIModel.Header) {
                            return -1
                        } else if (o2 is SelectionUIModel.Header) {
                            return 1
                        }
                        return value
                    }
                    return when {
                        o1 is SelectionUIModel.UserSelection -> {
                            SortUtils.compareUsers(o1.user, (o2 as SelectionUIModel.UserSelection).user,
                                                    sortSettings().sortBy, Settings.getInstance().getUISettings().sortOrder)
                        }
                        o1 is SelectionUIModel.ChatSelection -> {
                            // Boolean comparison ranks true above false, so negating it puts
                            // favourites first. Chats with equal favourite status fall back to the
                            // chat's own compareTo, negated to reverse that order.
                            value = o1.chat.isFavorite.compareTo((o2 as SelectionUIModel.ChatSelection).chat.isFavorite)
                            if (value != 0) {
                                value *= -1
                            } else {
                                value = o1.chat.compareTo(o2.chat)
                                value *= -1
                            }
                            value
                        }
                        else -> {
                            // Two headers of the same group, and any other model types, compare as
                            // equal.
                            0
                        }
                    }
                }

                // The contents count as unchanged when the new model reports no change from the
                // old one. That saves a rebind.
                override fun areContentsTheSame(oldItem: SelectionUIModel, newItem: SelectionUIModel): Boolean = !oldItem.hasChangedFrom(newItem)
                override fun areItemsTheSame(item1: SelectionUIModel, item2: SelectionUIModel): Boolean = item1 == item2
            })
        )
        // The maximum selection count from the constructor caps how many rows can be selected at
        // once.
        setSelectionLimit(maxSelection)
    }

    fun addSelectionItems(vararg selectionItems: SelectionItem) {
        items.addAll(selectionItems)
    }

    /**
     * Search matches against the subtitle, not the label.
     */
    override fun getSearchText(model: SelectionUIModel): String {
        return model.subtitle
    }

    /**
     * Returns the character for the scroll bar indicator. Favourite chats give a star and headers
     * give '#'. Other chats give the first character of the chat name, and other rows the first
     * character of the label. A blank name, an empty label or a missing item gives a space.
     */
    override fun getCharacterForElement(element: Int): Char {
        val item = getItem(element)
        if (item != null) {
            return when (item) {
                is SelectionUIModel.ChatSelection -> {
                    if (item.chat.isFavorite) {
                        '★'
                    } else {
                        StringUtils.getChatName(item.chat).let {
                            if (it.isNotBlank()) {
                                it[0]
                            } else {
                                ' '
                            }
                        }
                    }
                }
                is SelectionUIModel.Header -> '#'
                else -> {
                    val s = item.label
                    if (s.isNotEmpty()) s[0] else ' '
                }
            }
        }
        return ' '
    }

    override fun getExtraItems(): Collection<SelectionUIModel> {
        // With zero or one selection item no headers are made, so a single-type list shows rows
        // only.
        if (items.size <= 1) return ArrayList()
        val list = ArrayList<SelectionUIModel>(items.size)
        for (item in items) {
            list.add(SelectionUIModel.Header(context, item))
        }
        return list.toList()
    }

    fun getSelectedItemIdsByType(): Map<SelectionItem, MutableSet<Long>> {
        val selectedItemsIds = mutableMapOf<SelectionItem, MutableSet<Long>>()
        // Each stored id is mapped back to its selection item, and ids matching none are skipped.
        // reTransformID restores the real id. The real ids are gathered into one set per item, so
        // the map holds keys only for items that have a selection.
        for (selectionValue in selectedIds) {
            val selectionItem = SelectionItem.byAdapterID(selectionValue) ?: continue
            val realID = selectionItem.reTransformID(selectionValue)
            selectedItemsIds[selectionItem]?.apply { add(realID) } ?: kotlin.run { selectedItemsIds[selectionItem] = mutableSetOf(realID) }
        }
        return selectedItemsIds
    }

    fun isSelectable(id: Long): Boolean {
        // Only headers are unselectable. An id with no item also counts as selectable, because
        // null is not a Header.
        return findItem(id) !is SelectionUIModel.Header
    }

    override fun getItemViewType(position: Int): Int {
        // The row type doubles as the layout resource, since onCreateViewHolder inflates viewType
        // directly.
        return getItem(position)?.rowType ?: super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        return SelectableViewHolder(
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false),
            { model: SelectionUIModel? ->
                val it = model
                // Selectable rows toggle their selection. Unselectable ones go to
                // onUnsupportedClicked if one was given.
                if (it != null && selectionEnabled) {
                    if (it.isSelectable()) {
                        toggleItem(it)
                    } else {
                        onUnsupportedClicked?.invoke(it)
                    }
                }
            },
            conversationLazyLoader = conversationLazyLoader
        )
    }

    /** The id selected last, or -1 when nothing is selected. */
    fun getLastSelectedId(): Long = selectedIds.lastOrNull() ?: -1L

    fun removeSelectionItems(vararg selectionItems: SelectionItem) {
        items.removeAll(selectionItems.toSet())
    }

    class SelectableViewHolder(
        binding: ViewDataBinding,
        clickListener: ((SelectionUIModel?) -> Any?)? = null,
        longClickListener: ((SelectionUIModel?) -> Boolean)? = null,
        private val conversationLazyLoader: ConversationRoomLazyLoader
    ) : ClickableBindingViewHolder<SelectionUIModel, ViewDataBinding>(binding, clickListener, longClickListener) {

        override fun bind(data: SelectionUIModel?, isSelected: Boolean) {
            val model = data ?: return
            when (model) {
                is SelectionUIModel.UserSelection -> {
                    binding.setVariable(
                        layoutId,
                        UserAdapterModel(
                            model.user,
                            _isSelected = isSelected,
                            _isSelectionSupported = model.isSelectable()
                        )
                    )
                    // The user layout's action handler routes row taps to the same click listener
                    // as the other rows.
                    binding.setVariable(16, object : UserActionHandler {
                        override fun onRowClick(view: View, userAdapterModel: UserAdapterModel) {
                            clickListener?.invoke(model)
                        }
                    })
                }
                is SelectionUIModel.ChatSelection -> {
                    binding.setVariable(
                        layoutId,
                        SelectionChatViewModel(model.chat, isSelected, model.isSelectable(), model.isOnline())
                    )
                }
                else -> {
                    // Headers and other models bind directly and return early, so they get no
                    // click listeners.
                    binding.setVariable(layoutId, model)
                    return
                }
            }
            bindClickListener(model)
            bindLongClickListener(model)
            // Only chats that are Conversations are passed to the lazy loader, converted to their
            // room entity.
            if (model is SelectionUIModel.ChatSelection) {
                val chat = model.chat
                if (chat is Conversation) {
                    conversationLazyLoader.onModelChanged(Conversation_Room.fromConversation(chat))
                }
            }
        }
    }
}
