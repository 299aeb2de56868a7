/*
 * Keeps FlaggedMessageModel items in a sorted list keyed by long IDs and reconciles it with
 * incoming data. setModels fills an empty adapter directly, and otherwise removes, adds or updates
 * items in place. onModelChanged and removeModel apply single changes driven by flag state or
 * message ID. View holders send row and bubble taps to the optional interactionListener.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.databinding.FlaggedMessageViewHolderBinding
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.other.extensions.initSortedList
import de.zennolin.messenger.chat.common.ui.listener.MessageInteractionListener
import de.zennolin.messenger.chat.info.flagged_messages.view.adapter.model.FlaggedMessageModel

class FlaggedMessagesAdapter(val context: Context) :
    LongIdentifierBaseAdapter<FlaggedMessageModel, BaseViewHolder<FlaggedMessageModel>>() {

    var interactionListener: MessageInteractionListener? = null

    init {
        initSortedList(FlaggedMessageModel::class.java)
    }

    fun setModels(modelList: Collection<FlaggedMessageModel>) {
        // With nothing shown yet there is nothing to diff, so the whole list is added in one step.
        if (itemCount <= 0) {
            addItems(modelList)
        } else {
            // Removal uses contains, so it depends on FlaggedMessageModel equality. For example,
            // with shown IDs 1 and 2 and an incoming list with IDs 2 and 3, item 1 is removed when
            // no incoming model equals it.
            val modelsRemoved = mutableListOf<FlaggedMessageModel>()
            copyItems().forEach {
                if (!modelList.contains(it)) {
                    modelsRemoved += it
                }
            }
            removeItems(modelsRemoved)
            val modelsAdded = mutableListOf<FlaggedMessageModel>()
            // Matching here is by id rather than equality. Unknown IDs, such as 3 in that example,
            // are collected and added together after the removals.
            modelList.forEach { newModel ->
                val oldModel = findItem(newModel.id)
                if (oldModel == null) {
                    modelsAdded += newModel
                } else {
                    // A changed model is updated on the existing object rather than swapped in, so
                    // the sorted list keeps the same instance.
                    if (newModel.hasChangedFrom(oldModel)) {
                        oldModel.update(UIMessage(newModel.message), context)
                    }
                }
            }
            addItems(modelsAdded)
        }
    }

    fun onModelChanged(model: FlaggedMessageModel) {
        val containsModel = copyItems().contains(model)
        // An unflagged model is removed only if an equal one is shown; a flagged model is inserted
        // or updated through upsertModel.
        if (!model.isFlagged) {
            if (containsModel) {
                removeItem(model)
            }
        } else {
            upsertModel(model)
        }
    }

    /**
     * Looks up by messageId rather than the list id, and removes only the first match; an unknown
     * ID does nothing.
     */
    fun removeModel(messageID: Long) {
        findModel(messageID)?.also {
            removeItem(it)
        }
    }

    /**
     * Does a linear scan over a copy of the current items.
     */
    private fun findModel(messageID: Long) = copyItems().find { it.messageId == messageID }

    /**
     * Same rule as the loop in setModels: add when the id is unknown, and otherwise update in
     * place only if hasChangedFrom reports a change.
     */
    private fun upsertModel(model: FlaggedMessageModel) {
        val existingModel: FlaggedMessageModel? = findItem(model.id)
        if (existingModel == null) {
            addItem(model)
        } else {
            if (model.hasChangedFrom(existingModel)) {
                existingModel.update(UIMessage(model.message), context)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<FlaggedMessageModel> {
        return FlaggedMessageViewHolder(
            FlaggedMessageViewHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getSearchText(model: FlaggedMessageModel): String {
        // An empty text for every model, so a filter matches none of them.
        return ""
    }

    inner class FlaggedMessageViewHolder(
        dataBinding: FlaggedMessageViewHolderBinding
    ) : BaseBindingViewHolder<FlaggedMessageModel, FlaggedMessageViewHolderBinding>(
        dataBinding
    ) {
        /**
         * Listeners are set again on every bind because holders are recycled; the model may be
         * null and is passed on to the listener as it is.
         */
        override fun bind(model: FlaggedMessageModel?, isSelected: Boolean) {
            super.bind(model, isSelected)

            // Selection state is stored on the model itself, so it follows the item and not the
            // recycled view.
            model?.setSelected(isSelected)

            itemView.setOnLongClickListener { view ->
                onItemLongClick(this@FlaggedMessagesAdapter, model, view)
            }
            itemView.setOnClickListener { view ->
                onItemClick(this@FlaggedMessagesAdapter, model, view)
            }

            // The bubble gets its own listeners, which route to the same listener methods as the
            // row, so taps on the bubble behave like taps on the row.
            binding.chatMessageBubble.bubbleLayout.apply {
                setOnClickListener { view ->
                    onButtonClick(this@FlaggedMessagesAdapter, model, view)
                }
                setOnLongClickListener { view ->
                    onButtonLongClick(this@FlaggedMessagesAdapter, model, view)
                }
            }
        }

        private fun onItemLongClick(
            adapter: FlaggedMessagesAdapter,
            model: FlaggedMessageModel?,
            view: View
        ): Boolean {
            // The long click is consumed only when a listener handles it; returning false lets the
            // view's default long-click handling continue.
            val listener = adapter.interactionListener
            return if (listener != null) {
                listener.onMessageLongClick(model)
                true
            } else {
                false
            }
        }

        private fun onItemClick(
            adapter: FlaggedMessagesAdapter,
            model: FlaggedMessageModel?,
            view: View
        ) {
            val listener = adapter.interactionListener
            if (listener != null) {
                listener.onMessageClick(model)
            }
        }

        private fun onButtonClick(
            adapter: FlaggedMessagesAdapter,
            model: FlaggedMessageModel?,
            view: View
        ) {
            val listener = adapter.interactionListener
            if (listener != null) {
                listener.onMessageClick(model)
            }
        }

        private fun onButtonLongClick(
            adapter: FlaggedMessagesAdapter,
            model: FlaggedMessageModel?,
            view: View
        ): Boolean {
            val listener = adapter.interactionListener
            return if (listener != null) {
                listener.onMessageLongClick(model)
                true
            } else {
                false
            }
        }
    }
}
