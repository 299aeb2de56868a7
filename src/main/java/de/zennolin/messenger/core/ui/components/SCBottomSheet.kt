/*
 * Shows a bottom sheet whose content area holds a selection list, configured by a Builder that
 * create hands to the sheet. The base fragment calls createContentBinding while it creates its
 * view. That method binds the builder to the layout, registers an inflate listener on the content
 * stub and then inflates the stub, so onStubInflated fills the list with the builder's items and
 * selection type. When the action button is tapped, the selected items go to the builder's
 * listener and the sheet is dismissed.
 */
package de.zennolin.messenger.core.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import de.weldetia.zennolin.databinding.LayoutSelectionRecyclerViewBinding
import de.weldetia.zennolin.databinding.ScBottomSheetBinding
import de.zennolin.messenger.core.ui.components.selection_recycler.ChoiceItem
import de.zennolin.messenger.core.ui.components.selection_recycler.SelectionRecyclerView
import de.zennolin.thwapp.R

/**
 * The constructor is private, so instances come from create or Builder.build, which assign builder
 * right after construction.
 */
class SCBottomSheet private constructor(title: CharSequence? = null) :
    SCBottomSheetDialogFragment<ScBottomSheetBinding>(title) {

    /**
     * Read in createContentBinding, onStubInflated and onApplyClicked; reading it before create
     * assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var builder: Builder
    /**
     * Stays null until the stub inflates and binds; while null, onApplyClicked passes nothing to
     * the listener.
     */
    private var selectionBinding: LayoutSelectionRecyclerViewBinding? = null

    companion object {

        fun create(builder: Builder): SCBottomSheet {
            val sheet = SCBottomSheet(builder.title)
            sheet.builder = builder
            return sheet
        }
    }

    /**
     * Mutable configuration whose setters return the same builder through apply so calls chain,
     * e.g. Builder().withTitle(t).setMultiSelection().show(fm).
     */
    data class Builder(
        var title: CharSequence? = null,
        var description: CharSequence? = null,
        var positiveButtonText: CharSequence? = null,
        var onSelectedItemsAppliedListener: ((Collection<ChoiceItem>) -> Unit)? = null,
        var selectionType: SelectionRecyclerView.SelectionType = SelectionRecyclerView.SelectionType.SINGLE,
        var choiceItems: MutableList<ChoiceItem>? = null
    ) {

        val buttonText: CharSequence? get() = positiveButtonText
        val descriptionText: CharSequence? get() = description

        fun withTitle(title: CharSequence?) = apply { this.title = title }
        fun withDescription(description: CharSequence?) = apply { this.description = description }
        /**
         * Creates the list on first use, since choiceItems starts out null.
         */
        fun addChoiceItem(item: ChoiceItem) = apply { (choiceItems ?: mutableListOf<ChoiceItem>().also { choiceItems = it }).add(item) }
        /**
         * Replaces any earlier items, including ones added by addChoiceItem, with a fresh mutable
         * copy of the given collection.
         */
        fun setItems(items: Collection<ChoiceItem>) = apply { choiceItems = items.toMutableList() }
        fun setMultiSelection() = apply { selectionType = SelectionRecyclerView.SelectionType.MULTI }
        fun setSingleSelection() = apply { selectionType = SelectionRecyclerView.SelectionType.SINGLE }
        fun withListener(listener: ((Collection<ChoiceItem>) -> Unit)?) = apply { this.onSelectedItemsAppliedListener = listener }
        fun withPositiveButtonText(text: CharSequence?) = apply { positiveButtonText = text }
        fun build() = create(this)
        /**
         * Each call builds a new sheet that shares this builder, so changes made before a sheet's
         * view is created still reach it.
         */
        fun show(fm: FragmentManager) = build().show(fm)
    }

    private fun onStubInflated(stub: ViewStub, view: View) {
        // If binding yields null, this returns before selectionBinding is set, leaving the list
        // empty and apply reporting nothing.
        val sBinding = DataBindingUtil.bind<LayoutSelectionRecyclerViewBinding>(view) ?: return
        selectionBinding = sBinding
        // With no items configured, the list is left unconfigured and keeps its own default type.
        builder.choiceItems?.let { items -> selectionBinding?.selectionRecycler?.let {
            it.type = builder.selectionType
            it.setItems(items)
        } }
    }

    private fun onApplyClicked(view: View) {
        // The listener runs only when the list was bound and getSelectedItems returns non-null;
        // the sheet is dismissed either way.
        selectionBinding?.selectionRecycler?.getSelectedItems()?.let {
            builder.onSelectedItemsAppliedListener?.invoke(it)
        }
        dismiss()
    }

    override fun createContentBinding(inflater: LayoutInflater, container: ViewGroup?): ScBottomSheetBinding {
        val binding = ScBottomSheetBinding.inflate(inflater, container, false).apply {
            // Registered before the inflate below, otherwise onStubInflated would not run for this
            // inflation.
            this.contentStub.viewStub?.setOnInflateListener { stub, inflated ->
                onStubInflated(stub, inflated)
            }
            this.builder = this@SCBottomSheet.builder
            this.contentStub.viewStub?.let {
                it.layoutResource = R.layout.layout_selection_recycler_view
                it.inflate()
            }

            actionButton.setOnClickListener {
                onApplyClicked(it)
            }
        }
        return binding
    }

}
