/*
 * A vertical, non-scrolling list of choice rows where the user picks one item (SINGLE) or several
 * (MULTI), with the mode and dividers read from XML attributes. setItems builds the inner adapter
 * on its first call and only swaps its list afterwards. setOnItemSelected and getSelectedItems
 * reach nothing until that adapter exists, so setItems must be called first. Row clicks go from
 * the view holders to the adapter's selectItem or deselectItem. These keep selectedPositions and
 * each item's isSelected flag in step, rebind the changed rows and report selections to the
 * listener.
 */
package de.zennolin.messenger.core.ui.components.selection_recycler

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.divider.MaterialDividerItemDecoration
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RowMultiChoiceBinding
import de.weldetia.zennolin.databinding.RowSingleChoiceBinding
import de.weldetia.zennolin.other.extensions.defaultIntValue
import de.weldetia.zennolin.other.extensions.getColorFromAttr

class SelectionRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    enum class SelectionType {
        SINGLE, MULTI;

        companion object {
            fun fromOrdinal(ordinal: Int): SelectionType {
                // An ordinal outside the enum, such as -1 or 5, falls back to SINGLE.
                return map[ordinal] ?: SINGLE
            }

            private val map = values().associateBy { it.ordinal }
        }
    }

    var type: SelectionType = SelectionType.SINGLE
    private var showDivider = false

    init {
        val typedArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.SelectionRecyclerView, 0, 0)
        try {
            // index 1: selection type, index 0: whether dividers are shown
            type = SelectionType.fromOrdinal(typedArray.getInt(1, defaultIntValue()))
            showDivider = typedArray.getBoolean(0, showDivider)
        } finally {
            // The typed array is recycled in finally, so it is released even if reading an
            // attribute throws.
            typedArray.recycle()
        }

        // canScrollVertically returns false, so this list never scrolls vertically by itself.
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        if (showDivider) {
            addItemDecoration(
                MaterialDividerItemDecoration(context, attrs, MaterialDividerItemDecoration.VERTICAL).apply {
                    // Also draws a divider below the last row.
                    isLastItemDecorated = true
                    dividerColor = context.getColorFromAttr(de.zennolin.thwapp.R.attr.dividerMaterialColor)
                }
            )
        }
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /**
     * The first call creates the adapter from a copy of data. Later calls keep the same adapter,
     * and with it the listener, and only replace its items.
     */
    fun setItems(data: Collection<ChoiceItem>) {
        (adapter as? SelectionAdapter).let { selectionAdapter ->
            if (selectionAdapter == null) {
                adapter = SelectionAdapter(data.toList())
            } else {
                selectionAdapter.updateItems(data.toList())
            }
        }
    }

    fun getSelectedItems(): List<ChoiceItem> {
        // Before setItems there is no adapter, so this returns an empty list.
        return (adapter as? SelectionAdapter)?.getSelectedItems2() ?: emptyList()
    }

    /**
     * Does nothing if called before setItems, because the cast finds no adapter to hold the
     * listener.
     */
    fun setOnItemSelected(listener: OnItemSelected) {
        (adapter as? SelectionAdapter)?.listener = listener
    }

    sealed class SelectionViewHolder<Binding : ViewDataBinding>(
        protected val binding: Binding
    ) : RecyclerView.ViewHolder(binding.root) {

        abstract fun bind(data: ChoiceItem)

        class SingleSelectionViewHolder(binding: RowSingleChoiceBinding) :
            SelectionViewHolder<RowSingleChoiceBinding>(binding) {
            init {
                // Tapping anywhere on the row is forwarded to the radio button, which runs its
                // click listener below.
                itemView.setOnClickListener { binding.radioButton.performClick() }
                // The radio listener is installed only if the button is clickable when the holder
                // is created. Otherwise a row tap selects nothing.
                if (binding.radioButton.isClickable) {
                    // Clicking the row that is already selected runs selectItem again, so the
                    // listener fires again for the same item.
                    binding.radioButton.setOnClickListener {
                        (bindingAdapter as? SelectionAdapter)
                            ?.selectItem(adapterPosition)
                    }
                }
            }

            override fun bind(data: ChoiceItem) {
                binding.choiceItem = data
                // Selected rows use the medium font weight. Because selectItem rebinds the changed
                // rows, the typeface follows the selection.
                binding.radioButton.setTypeface(
                    if (data.isSelected) Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    else Typeface.create("sans-serif", Typeface.NORMAL)
                )
            }
        }

        class MultiSelectionViewHolder(
            binding: RowMultiChoiceBinding
        ) : SelectionViewHolder<RowMultiChoiceBinding>(binding) {
            init {
                itemView.setOnClickListener { binding.checkBox.performClick() }
                // The checkbox has already toggled when this runs, so its new state decides
                // whether to select or deselect.
                binding.checkBox.setOnClickListener {
                    (bindingAdapter as? SelectionAdapter)?.let { adapter ->
                        val isChecked = binding.checkBox.isChecked
                        val position = adapterPosition
                        if (isChecked) {
                            adapter.selectItem(position)
                        } else {
                            adapter.deselectItem(position)
                        }
                    }
                }
            }

            override fun bind(data: ChoiceItem) {
                binding.choiceItem = data
            }
        }
    }

    private inner class SelectionAdapter(
        private var _items: List<ChoiceItem>
    ) : RecyclerView.Adapter<SelectionViewHolder<out ViewDataBinding>>() {

        // Optional for parent of this RCV
        var listener: OnItemSelected? = null

        /**
         * Indices into _items. They are added by clicks and also by onBindViewHolder for items
         * that already have isSelected set.
         */
        private val selectedPositions = mutableSetOf<Int>()

        /**
         * In SINGLE mode the set is cleared first, so {2} followed by select(4) gives {4}. In
         * MULTI mode the same calls give {2, 4}.
         */
        fun select(index: Int) {
            if (type == SelectionType.SINGLE) {
                selectedPositions.clear()
            }
            selectedPositions += index
        }

        fun getItem(position: Int): ChoiceItem? {
            return _items.getOrNull(position)
        }

        /**
         * Results follow list order, not click order, e.g. selecting row 3 and then row 1 returns
         * [item 1, item 3]. Positions past the end of the list are ignored.
         */
        fun getSelectedItems2(): MutableList<ChoiceItem> {
            val selectedItems = mutableListOf<ChoiceItem>()
            _items.forEachIndexed { index, choiceItem ->
                if (selectedPositions.contains(index)) {
                    selectedItems += choiceItem
                }
            }
            return selectedItems
        }

        fun isPositionSelected(position: Int): Boolean {
            return position in selectedPositions
        }

        /**
         * Out-of-range positions, including -1 from a holder that is no longer bound, are ignored.
         */
        fun selectItem(position: Int) {
            if (position < _items.size && position >= 0) {
                // The set keeps insertion order, so first() is the oldest stored position. The
                // size check skips a position left over from a longer list.
                if (selectedPositions.isNotEmpty() && type == SelectionType.SINGLE &&
                    selectedPositions.first() < _items.size
                ) {
                    val lastSelectedPosition = selectedPositions.first()
                    _items[lastSelectedPosition].isSelected = false
                    notifyItemChanged(lastSelectedPosition)
                }

                select(position)
                val selectedItem = _items[position]
                selectedItem.isSelected = true
                notifyItemChanged(position)
                // The listener hears only selections. deselectItem does not call it.
                listener?.onItemSelected(selectedItem)
            }
        }

        /**
         * Selects the first item whose getId equals itemID. If no item matches, nothing changes.
         */
        fun selectById(itemID: Any) {
            val idx = _items.indexOfFirst { it.getId() == itemID }
            if (idx != -1) selectItem(idx)
        }

        fun deselectItem(position: Int) {
            if (position < _items.size && position >= 0) {
                selectedPositions -= position
                _items[position].isSelected = false
                notifyItemChanged(position)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun updateItems(newItems: List<ChoiceItem>) {
            // The list is copied, so later changes to the caller's list do not reach the adapter.
            _items = newItems.toList()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return _items.size
        }

        override fun onBindViewHolder(holder: SelectionViewHolder<out ViewDataBinding>, position: Int) {
            getItem(position)?.let {
                // Items that arrive already selected, such as a OneLineChoiceItem built with a
                // matching selectedID, are recorded here, so getSelectedItems returns them without
                // a click.
                if (it.isSelected) {
                    selectedPositions += holder.adapterPosition
                }
                holder.bind(it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder<out ViewDataBinding> {
            // The holder class depends only on type, so type should be set before the first rows
            // are created.
            return when (type) {
                SelectionType.SINGLE -> {
                    val binding = RowSingleChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    SelectionViewHolder.SingleSelectionViewHolder(binding)
                }

                SelectionType.MULTI -> {
                    val binding = RowMultiChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    SelectionViewHolder.MultiSelectionViewHolder(binding)
                }
            }
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnItemSelected {
        fun onItemSelected(item: ChoiceItem)
    }
}
