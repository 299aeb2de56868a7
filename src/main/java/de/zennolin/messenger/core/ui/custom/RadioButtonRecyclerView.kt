/*
 * A vertical list of header and description rows in which one row at a time can be selected
 * through its radio button or by tapping the row itself. setData creates the RadioButtonAdapter on
 * its first call and only swaps the items in later calls, then picks the initial selection. Clicks
 * from RadioButtonViewHolder and calls from setData all go through
 * RadioButtonAdapter.setSelectedPosition, which keeps the single selectedPosition, redraws the old
 * and new rows and reports the chosen id to the listener. setOnRadioItemSelected reaches the
 * adapter only after setData has created it, so it must be called after setData; the selection
 * made by the first setData is therefore not reported.
 */
package de.zennolin.messenger.core.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RadioButtonHeaderDescriptionBinding

class RadioButtonRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    private var headerStyleRes: Int? = null
    private var descriptionStyleRes: Int? = null

    /**
     * A missing style attribute yields resource id 0, which becomes null so that bind skips
     * setTextAppearance for that text; the typed array is recycled even if reading throws.
     */
    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RadioButtonRecyclerView,
            0, 0
        ).apply {
            try {
                // styleable index 1 holds the header style, index 0 the description style
                headerStyleRes = getResourceId(1, 0).takeIf { it != 0 }
                descriptionStyleRes = getResourceId(0, 0).takeIf { it != 0 }
            } finally {
                recycle()
            }
        }

        // The list never scrolls vertically on its own.
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        // Dividers are drawn after every row, the last one included, in the neutral_100 colour
        // resolved from the current theme.
        val decoration = MaterialDividerItemDecoration(context, attrs, LinearLayoutManager.VERTICAL)
        decoration.isLastItemDecorated = true
        decoration.dividerColor = (resources.getColor(de.zennolin.thwapp.R.color.neutral_100, context.theme))
        addItemDecoration(decoration)
    }

    /**
     * With selectedID the first row whose id equals it is selected, and an unknown id leaves the
     * selection as it was; without one the first row is selected. Example: ids "a", "b", "c" and
     * selectedID "b" select index 1.
     */
    fun setData(data: Collection<RadioButtonData>, selectedID: Any? = null) {
        val adapter = adapter as? RadioButtonAdapter
        val dataAdapter: RadioButtonAdapter = adapter ?: let {
            val dataAdapter = RadioButtonAdapter(data.toList(), headerStyleRes, descriptionStyleRes)
            setAdapter(dataAdapter)
            dataAdapter
        }
        if (adapter != null) {
            dataAdapter.setItems(data.toList())
        }

        if (selectedID != null) {
            dataAdapter.selectItemById(selectedID)
        } else {
            dataAdapter.setSelectedPosition(0)
        }
    }

    /**
     * Does nothing until setData has installed a RadioButtonAdapter.
     */
    fun setOnRadioItemSelected(listener: OnRadioItemSelected) {
        (adapter as? RadioButtonAdapter)?.setListener(listener)
    }

    interface OnRadioItemSelected {
        fun onItemSelected(id: Any)
    }

    data class RadioButtonData(
        @StringRes val header: Int,
        @StringRes val description: Int,
        val id: Any
    )

    class RadioButtonViewHolder(
        private val binding: RadioButtonHeaderDescriptionBinding,
        private val headerStyle: Int? = null,
        private val descriptionStyle: Int? = null
    ) : ViewHolder(binding.root) {
        /**
         * The row and the radio button lead to the same selection; the button gets its listener
         * only if it is clickable when the holder is created.
         */
        init {
            binding.root.setOnClickListener { onHeaderClicked(this, it) }
            if (binding.radioButton.isClickable) {
                binding.radioButton.setOnClickListener { onItemClicked(this, it) }
            }
        }

        private fun onHeaderClicked(holder: RadioButtonViewHolder, view: View) {
            val adapter = holder.bindingAdapter as? RadioButtonAdapter
            adapter?.setSelectedPosition(holder.bindingAdapterPosition)
        }

        private fun onItemClicked(holder: RadioButtonViewHolder, view: View) {
            val adapter = holder.bindingAdapter as? RadioButtonAdapter
            adapter?.setSelectedPosition(holder.bindingAdapterPosition)
        }

        fun bind(data: RadioButtonData) {
            val radioButton: CompoundButton = binding.radioButton
            // The checked state is read from the adapter on every bind rather than kept in the
            // view, so a reused holder shows the state of the row it now displays.
            radioButton.isChecked = (bindingAdapter as? RadioButtonAdapter)?.isSelected(bindingAdapterPosition) == true
            binding.header.apply {
                setText(data.header)
                headerStyle?.let { setTextAppearance(it) }
            }
            binding.description.apply {
                setText(data.description)
                descriptionStyle?.let { setTextAppearance(it) }
            }
        }
    }

    class RadioButtonAdapter(
        private var items: List<RadioButtonData>,
        private val headerStyle: Int? = null,
        private val descriptionStyle: Int? = null
    ) : Adapter<RadioButtonViewHolder>() {
        /**
         * -1 means no row is selected yet.
         */
        private var selectedPosition = -1

        private var listener: OnRadioItemSelected?

        fun getItem(position: Int): RadioButtonData? {
            // Positions outside the list return null, and onBindViewHolder then leaves the holder
            // unbound.
            if (position >= items.size || position < 0) {
                return null
            } else {
                return items[position]
            }
        }

        fun getListener(): OnRadioItemSelected? {
            return listener
        }

        fun isSelected(position: Int): Boolean {
            return position == selectedPosition
        }

        override fun onBindViewHolder(holder: RadioButtonViewHolder, position: Int) {
            getItem(position)?.let { holder.bind(it) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioButtonViewHolder {
            return RadioButtonViewHolder(
                RadioButtonHeaderDescriptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                headerStyle,
                descriptionStyle
            )
        }

        /**
         * Out-of-range positions are ignored. Example: with row 0 selected, a tap on row 2 redraws
         * rows 0 and 2 and passes items[2].id to the listener; selecting the already selected row
         * still notifies the listener.
         */
        fun setSelectedPosition(position: Int) {
            if (position >= items.size || position < 0) return
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition)
            }
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            if (listener != null) {
                listener!!.onItemSelected(items[selectedPosition].id)
            }
        }

        fun selectItemById(itemID: Any) {
            val index = items.indexOfFirst { i -> i.id == itemID }
            // indexOfFirst returns -1 when no id matches, and then nothing changes; with duplicate
            // ids the first match wins.
            index.takeIf { it != -1 }?.let { setSelectedPosition(it) }
        }

        fun setListener(listener: OnRadioItemSelected?) {
            this.listener = listener
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(newItems: List<RadioButtonData>) {
            items = newItems.toList()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        init {
            this.listener = null
        }

    }

}
