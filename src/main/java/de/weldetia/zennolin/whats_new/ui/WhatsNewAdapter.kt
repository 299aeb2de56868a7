/*
 * Shows changelog rows in a sorted RecyclerView list, choosing a header or item layout for each
 * row and inflating it with the row theme from settings. The sorted list orders rows through the
 * model's compareTo and treats two rows as the same item with the same content only when all four
 * fields match. The batched callback groups the change notifications. Each view holder hands its
 * model to a data-binding variable and flushes the bindings at once.
 */
package de.weldetia.zennolin.whats_new.ui

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.R
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.whats_new.model.ChangelogItemModel

class WhatsNewAdapter :
    LongIdentifierBaseAdapter<ChangelogItemModel, WhatsNewAdapter.WhatsNewViewHolder>() {

    init {
        initSortedList(
            ChangelogItemModel::class.java,
            SortedList.BatchedCallback(
                object : SortedListAdapterCallback<ChangelogItemModel>(this) {
                    override fun areContentsTheSame(
                        oldItem: ChangelogItemModel?,
                        newItem: ChangelogItemModel?
                    ): Boolean = oldItem == newItem

                    override fun areItemsTheSame(
                        item1: ChangelogItemModel?,
                        item2: ChangelogItemModel?
                    ): Boolean = item1 == item2

                    // A null first row compares as equal to anything rather than being ordered.
                    override fun compare(o1: ChangelogItemModel?, o2: ChangelogItemModel?): Int =
                        o1?.compareTo(o2) ?: 0
                })
        )
    }

    override fun getSearchText(model: ChangelogItemModel?): String = model?.content ?: ""

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WhatsNewViewHolder {
        val context = parent.context
        // The current theme setting supplies a row theme, wrapped around the parent context so
        // that inflated rows take its style.
        val theme = Settings.getInstance().themeSettings.theme.themeObject.rowTheme
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(ContextThemeWrapper(context, theme)),
            viewType,
            parent,
            false
        )

        return WhatsNewViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        val model = getItem(position)
        // The layout id doubles as the view type, and onCreateViewHolder inflates that id
        // directly.
        return if (model?.isHeader == true) R.layout.row_whats_new_header else R.layout.row_whats_new_item
    }

    class WhatsNewViewHolder(private val binding: ViewDataBinding) :
        BaseViewHolder<ChangelogItemModel>(binding.root) {

        override fun unbind() {}

        override fun bind(model: ChangelogItemModel?, isSelected: Boolean) {
            // data binding variable id of the row model
            binding.setVariable(336, model)
            // Flushing now makes the row show its new model within this bind rather than on the
            // next frame.
            binding.executePendingBindings()
        }
    }
}
