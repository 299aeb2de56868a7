package de.zennolin.messenger.core.ui.components.selection_recycler

/**
 * Selectable entry shown by SelectionRecyclerView; getId identifies it for selectById.
 */
interface ChoiceItem {
    var isSelected: Boolean
    fun getId(): Any
    fun getHeader(): CharSequence

    /** The text the choice rows show: the header. */
    fun getText(): CharSequence = getHeader()
}
