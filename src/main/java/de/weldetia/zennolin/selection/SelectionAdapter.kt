/*
 * Shows a sorted, selectable list of users and chats for a RecyclerView, grouped into one block
 * per SelectionItem. Rows live in a batched SortedList that orders them by block position, then
 * header first, then by user or chat rules. Selections are kept as adapter IDs; getSelectedIdsMap
 * decodes them back into per-item ID sets. Each row's rowType is its layout, which is inflated
 * when a holder is created, and chat rows are passed to the conversation loader whenever they are
 * bound.
 */
package de.weldetia.zennolin.selection

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback

import com.turingtechnologies.materialscrollbar.INameableAdapter

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.adapter.UsersAdapter
import de.weldetia.zennolin.adapter.main_view_adapter.chats.loader.ConversationLazyLoader
import de.weldetia.zennolin.adapter.share.ChatShareListAdapter
import de.weldetia.zennolin.adapter.view_holder.ClickableBindingViewHolder
import de.weldetia.zennolin.selection.model.SelectionItem
import de.weldetia.zennolin.selection.model.SelectionUIModel
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin.utils.StringUtils

class SelectionAdapter(
    private val context: Context,
    maxSelection: Int,
    private val items: Array<SelectionItem>,
    private val conversationLoader: ConversationLazyLoader,
    private val unsupportedClickListener: ((SelectionUIModel) -> Unit)?
) : LongIdentifierBaseAdapter<SelectionUIModel, SelectionAdapter.SelectableViewHolder>(), INameableAdapter {

    // setup SortedList
    init {
        // The BatchedCallback merges consecutive adds and removes into fewer RecyclerView
        // notifications until the batch is ended.
        initSortedList(
            SelectionUIModel::class.java, SortedList.BatchedCallback(object :
                SortedListAdapterCallback<SelectionUIModel>(this) {
                // Rows count as unchanged when the model reports no change from the new one, so
                // unchanged rows are not rebound.
                override fun areContentsTheSame(
                    oldItem: SelectionUIModel,
                    newItem: SelectionUIModel
                ): Boolean =
                    !oldItem.hasChangedFrom(newItem)

                override fun areItemsTheSame(
                    item1: SelectionUIModel,
                    item2: SelectionUIModel
                ): Boolean = item1 == item2

                override fun compare(o1: SelectionUIModel, o2: SelectionUIModel): Int {
                    // Block position comes first, so each SelectionItem's rows stay together.
                    var result = o1.selectionItem.position.compareTo(o2.selectionItem.position)
                    if (result != 0) return result

                    // With equal positions and different row classes, a Header sorts first. For
                    // example, a Header and a ChatSelection that are both at position 1 give -1.
                    // Two non-header rows of different classes tie at 0.
                    if (o1::class.java != o2::class.java) {
                        return when {
                            o1 is SelectionUIModel.Header -> -1
                            o2 is SelectionUIModel.Header -> 1
                            else -> result
                        }
                    }

                    if (o1 is SelectionUIModel.UserSelection) {
                        // Sort mode and order are read from Settings on every comparison, so user
                        // rows follow the current setting each time a row is inserted or moved.
                        val sortMode = Settings.getInstance().accountSettings.sortBy
                        val sortOrder = Settings.getInstance().uiSettings.sortOrder
                        result = SortUtils.compareUsers(
                            o1.user, (o2 as SelectionUIModel.UserSelection).user,
                            sortMode, sortOrder
                        )
                    } else if (o1 is SelectionUIModel.ChatSelection) {
                        val chat1 = o1.chat
                        val chat2 = (o2 as SelectionUIModel.ChatSelection).chat
                        // Favorites come first. true.compareTo(false) is 1, and negating it gives
                        // -1, which puts the favorite chat ahead.
                        result = chat1.isFavorite.compareTo(chat2.isFavorite) * -1
                        if (result != 0) return result
                        // Non-favorite ties fall back to the chats' own ordering, reversed.
                        result = chat1.compareTo(chat2) * -1
                    }

                    return result
                }
            })
        )
        // Limits how many rows can be selected at once, using the maximum passed to the
        // constructor.
        setSelectionLimit(maxSelection)
    }

    /**
     * Headers are added only when there are at least two SelectionItems. With zero or one item the
     * list has no headers, and with three items it gets three.
     */
    override fun getExtraItems(): Collection<SelectionUIModel> =
        if (items.size <= 1) {
            mutableListOf()
        } else {
            items.map { SelectionUIModel.Header(context, it) }.toList()
        }

    /**
     * get the character to display inside the
     * [com.turingtechnologies.materialscrollbar.DragScrollBar]
     *
     * @param pos the current position of the item
     * @return the character to display in the ScrollBar
     */
    override fun getCharacterForElement(pos: Int): Char {
        // Returns a blank when there is no row at that position.
        val model = getItem(pos) ?: return ' '
        return when (model) {
            is SelectionUIModel.ChatSelection -> {
                val chat = model.chat
                // Favorite chats show a star. Other chats show the first character of their name,
                // or a blank when the name is blank.
                if (chat.isFavorite) {
                    '★'
                } else {
                    val string = StringUtils.getChatName(chat)
                    if (string.isNotBlank()) {
                        string[0]
                    } else {
                        ' '
                    }
                }
            }
            is SelectionUIModel.Header -> '#'
            else -> model.subtitle[0]
        }
    }

    /**
     * get the string that can be searched for from the provided [SelectionUIModel]
     *
     * @param model the [SelectionUIModel] to return a searchString
     * @return [model] as searchString
     */
    override fun getSearchText(model: SelectionUIModel): String = model.searchText

    /**
     * get a map of all selected models
     *
     * @return a map where [SelectionItem] is as key and a Set of selected IDs of the [SelectionItem]
     * is the value
     */
    fun getSelectedIdsMap(): Map<SelectionItem, Set<Long>> {
        val map = mutableMapOf<SelectionItem, MutableSet<Long>>()

        // Each selected adapter ID is decoded into its SelectionItem and its original ID. IDs that
        // match no item are dropped, and repeated IDs collapse inside the set.
        getSelectedIds().forEach { selectedId ->
            SelectionItem.byAdapterID(selectedId)?.let { item ->
                val id = item.reTransformID(selectedId)

                // Adds the ID to the item's existing set, or starts a new set for it.
                val ids = map[item]?.also { it.add(id) } ?: mutableSetOf(id)

                map[item] = ids
            }
        }

        return map
    }

    /**
     * The row type is also a layout resource, which onCreateViewHolder inflates directly. The
     * superclass type is used only when no row exists at that position.
     */
    override fun getItemViewType(position: Int): Int =
        getItem(position)?.rowType ?: super.getItemViewType(position)


    /**
     * Header rows can never be selected.
     */
    protected fun isSelectableId(adapterId: Long): Boolean =
        findItem(adapterId) !is SelectionUIModel.Header

    /**
     * Holder for normal Text title & subtitle
     *
     * @param binding the binding for the view
     */
    @Suppress("unused")
    class SelectableViewHolder(
        binding: ViewDataBinding,
        clickListener: ((SelectionUIModel?) -> Any?)?,
        longClickListener: ((SelectionUIModel?) -> Boolean)?,
        private val conversationLoader: ConversationLazyLoader,
    ) : ClickableBindingViewHolder<SelectionUIModel, ViewDataBinding>(
        binding,
        clickListener,
        longClickListener
    ) {

        /**
         * Binds [item] to this ViewHolder & updates [isSelected] state
         *
         * @param item       the Model connected to this holder
         * @param isSelected if item is selected or not
         */
        override fun bind(model: SelectionUIModel?, isSelected: Boolean) {
            // A null model leaves the holder unbound.
            val item = model ?: return
            val bindingId = layoutId
            when (item) {
                is SelectionUIModel.UserSelection -> {
                    // User and chat rows are wrapped in view models that carry the current
                    // selection state and compatibility flag.
                    val userViewModel = UsersAdapter.SelectionUserViewModel(
                        item.user, isSelected, item.showOnlineStatus, item.isConfigCompatible
                    )
                    binding.setVariable(bindingId, userViewModel)
                }
                is SelectionUIModel.ChatSelection -> {
                    val cvm = ChatShareListAdapter.SelectionChatViewModel(
                        item.chat, isSelected, item.isConfigCompatible
                    )
                    binding.setVariable(bindingId, cvm)
                }
                else -> {
                    // Headers and any other rows bind the model itself and return early, so they
                    // get no click listener and trigger no chat loading.
                    binding.setVariable(bindingId, item)
                    return
                }
            }
            bindClickListener(item)
            // Chats are handed to the loader again on every bind, including when a row is rebound
            // because its selection changed.
            if (item is SelectionUIModel.ChatSelection) conversationLoader.addChat(item.chat)
        }
    }


    /**
     * Create a ViewHolder to display a [ViewDataBinding] from this [viewType]
     *
     * @param viewType the layoutId of the binding that this holder contains
     * @return a ViewHolder, which contains a binding for the provided [viewType]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder =
        SelectableViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), viewType, parent, false
            ), { model: SelectionUIModel? ->
                if (model == null) {
                    // Clicks without a model do nothing.
                    Unit
                } else if (model.isConfigCompatible) {
                    // Only config-compatible rows can be toggled into or out of the selection.
                    toggleItem(model)
                } else {
                    // Incompatible rows stay unselected and are passed to the optional listener
                    // instead.
                    unsupportedClickListener?.invoke(model)
                }
            },
            null, conversationLoader
        )
}
