/*
 * Shows message search results in a sorted list of ChatMessageModel keyed by Long ids. search()
 * stores a context and calls applyFilter(). applyFilter() trims the text, runs the base filter and
 * passes a copy of the items to publishFilterResults(), which applies the trimmed text to each
 * model inside launchInScope. isLoaded follows updateItems() and clearAll().
 */
package de.zennolin.messenger.search.overview.result

import android.content.Context
import android.view.ViewGroup
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.coroutines.launchInScope
import de.weldetia.zennolin.databinding.SearchedMessageViewHolderBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.initSortedList
import de.weldetia.zennolin.utils.ui.ThemeUtils

/**
 * Diese Klasse ist für die Darstellung der Suchergebnisse
 */
class SearchMessagesAdapter :
    LongIdentifierBaseAdapter<ChatMessageModel, SearchMessagesAdapter.SearchedMessageViewHolder>() {

    init {
        initSortedList(ChatMessageModel::class.java)
    }

    // letzter (getrimmter) Suchtext, wird an die Suchergebnisse weitergegeben
    private var searchText: String = ""
    private var context: Context? = null

    /** True once a page of results has reached the list; a cleared list starts over. */
    var isLoaded = false
        private set

    /**
     * Sets isLoaded after any update, including one with an empty collection.
     */
    override fun updateItems(updatedItems: Collection<ChatMessageModel>) {
        super.updateItems(updatedItems)
        isLoaded = true
    }

    override fun clearAll() {
        super.clearAll()
        isLoaded = false
    }

    /** Whether the list shows any result row besides its headers. */
    fun hasContent(): Boolean = itemCount > headerCount


    /**
     * This is the text the base filter matches against. A null plain text becomes "", which only
     * matches an empty filter.
     */
    override fun getSearchText(model: ChatMessageModel): String {
        return model.getPlainText()?.toString() ?: ""
    }

    /**
     * Runs inside launchInScope, so highlighting may finish after applyFilter() has returned. Null
     * data does nothing.
     */
    private fun updateSearchResults(context: Context, data: Collection<ChatMessageModel>?) {
        launchInScope {
            data?.forEach {
                it.applySearchedText(context, searchText)
            }
        }
    }

    /**
     * Startet eine neue Suche mit übergebenen Suchtext
     * @param filter Suchtext
     * @return Gibt erfolg weiter
     */
    fun search(context: Context, filter: String): Boolean {
        // The stored context is reused by publishFilterResults(). If applyFilter() is called
        // without search(), the App context is used instead.
        this.context = context
        return applyFilter(filter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchedMessageViewHolder {
        // Inflates with the current theme so that theme attributes resolve in the row layout.
        val context = parent.context
        return SearchedMessageViewHolder(
            SearchedMessageViewHolderBinding.inflate(
                ThemeUtils.getThemedLayoutInflater(
                    context,
                    ThemeUtils.getCurrentTheme()
                ), parent, false
            )
        )
    }

    fun applyFilter(filter: String): Boolean {
        searchText = filter.trim()
        // The base filter gets the raw string, while the rows get the trimmed one. For example, "
        // abc " filters as given, and the rows get "abc".
        return filter(filter).also { publishFilterResults(copyItems()) }
    }

    fun publishFilterResults(data: Collection<ChatMessageModel>?) {
        updateSearchResults(context ?: App.getContext(), data)
    }

    class SearchedMessageViewHolder(binding: SearchedMessageViewHolderBinding) :
        BaseBindingViewHolder<ChatMessageModel, SearchedMessageViewHolderBinding>(
            binding
        ) {

        /**
         * Any model that is not a MessageSearchModel is bound as null.
         */
        override fun bind(model: ChatMessageModel?, isSelected: Boolean) {
            model?.setSelected(isSelected)
            binding.searchModel = model as? MessageSearchModel
        }

        fun recycle() {
        }
    }
}
