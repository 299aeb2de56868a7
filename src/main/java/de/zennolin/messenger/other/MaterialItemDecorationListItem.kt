package de.zennolin.messenger.other

/**
 * Defaults decorate every item as a plain inside row with a divider.
 */
interface MaterialItemDecorationListItem {

    /**
     * Whether this item is the header that starts a section.
     */
    fun hasSectionHeader() = false

    /**
     * Whether the section of this header is shown; a hidden header gets no decoration.
     */
    fun isSectionVisible() = true

    /**
     * Determines if a divider is drawn below this item.
     */
    fun hasTopDivider(): Boolean = hasDivider()

    /**
     * Determines if this item gets any decoration at all.
     */
    fun hasDivider() = true
}
