/*
 * Shows a fixed list of strings as numbered rows inside a RecyclerView whose layout manager never
 * scrolls vertically. The strings come either from styled attributes read in the init block,
 * together with an optional text appearance, or later from the arrayResource binding attribute
 * through setArrayResource. Each path builds a new NumberedListAdapter, submits the strings and
 * installs it as the adapter. Row numbers come from each holder's adapter position at bind time.
 */
package de.zennolin.messenger.core.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RowNumberedListBinding
import de.weldetia.zennolin.other.extensions.isValidResource

/**
 * Maps the XML attribute arrayResource to setArrayResource, so a layout can bind an array resource
 * id.
 */
@BindingMethods(BindingMethod(type = NumberedListView::class, attribute = "arrayResource", method = "setArrayResource"))
class NumberedListView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    class NumberedTextViewHolder(
        private val binding: RowNumberedListBinding,
        private val textAppearanceRes: Int? = null
    ) : ViewHolder(binding.root) {
        fun bind(model: String?) {
            binding.answer.text = model
            // Numbering is one-based: position 0 shows "1" and position 4 shows "5".
            binding.numberText.text = (bindingAdapterPosition + 1).toString()
            // When no appearance was given, the row keeps the appearance defined in its layout.
            textAppearanceRes?.let { binding.answer.setTextAppearance(it) }
        }
    }

    class SimpleStringDiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Strings serve as their own identity, so two equal strings count as the same item.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    class NumberedListAdapter(private val textAppearanceRes: Int? = null) :
        ListAdapter<String, NumberedTextViewHolder>(SimpleStringDiffCallback()) {
        override fun onBindViewHolder(holder: NumberedTextViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberedTextViewHolder {
            val binding = RowNumberedListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return NumberedTextViewHolder(binding, textAppearanceRes)
        }
    }

    init {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.NumberedListView, 0, 0)
        try {
            // Reads the styleable by raw index: index 1 is the text array and index 0 is the
            // appearance resource. A missing array gives an empty list, and an appearance id of 0
            // is passed on as null.
            val array = attributes.getTextArray(1) ?: emptyArray<CharSequence>()
            val appearance = attributes.getResourceId(0, 0)
            populateAdapter(array, appearance.takeIf { it != 0 })
        } finally {
            // Placed in finally so the TypedArray is recycled even if reading an attribute throws.
            attributes.recycle()
        }

        // The list does not scroll by itself; it grows with its rows.
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically() = false
        }
    }

    private fun populateAdapter(array: Array<CharSequence>, textAppearanceRes: Int? = null) {
        val adapter = NumberedListAdapter(textAppearanceRes)
        // Converts each CharSequence to a plain String, which drops any styling spans. The
        // ArrayList is pre-sized to the array length.
        val list = array.mapTo(ArrayList(array.size)) { it.toString() }
        adapter.submitList(list)
        setAdapter(adapter)
    }

    @MainThread
    fun setArrayResource(arrayResId: Int) {
        // An id that fails this check leaves the current adapter and rows unchanged.
        if (isValidResource(arrayResId)) {
            // This adapter is created without a text appearance, so any appearance read from XML
            // attributes does not carry over to rows set here.
            val adapter = NumberedListAdapter()
            val list = context.resources.getStringArray(arrayResId).toList()
            adapter.submitList(list)
            setAdapter(adapter)
        }
    }
}
