/*
 * Builds one menu item per MarkdownFeatures entry, each with a fixed id, order, category, string
 * and span. Every item's action reports that item's own feature to the listener. Callers read
 * `items` in a fixed order, or look up a clicked item by id with findItem.
 */
package de.zennolin.messenger.markdown.action_mode

import android.text.style.StrikethroughSpan
import android.view.Menu
import de.zennolin.messenger.markdown.editor.spans.BoldSpan
import de.zennolin.messenger.markdown.editor.spans.ItalicSpan
import de.zennolin.messenger.markdown.editor.spans.MonospaceSpan
import de.zennolin.thwapp.R

/**
 * Holds the menu items for the supported features.
 *
 * @param textSelectionActionListener the listener which handles the formatting.
 */
class TextSelectionMenuItems(private val textSelectionActionListener: TextSelectionActionMode.TextSelectionActionListener) {

    companion object {
        // Item Ids
        const val ID_BOLD: Int = 100
        /**
         * Ids must differ, because findItem returns the first match.
         */
        const val ID_ITALIC: Int = 200
        const val ID_STRIKETHROUGH: Int = 400
        const val ID_MONOSPACE: Int = 500

        // Order
        const val ORDER_BOLD: Int = 1000
        /**
         * Order values rise in the same sequence as `items`, and a menu sorts its entries by these
         * values.
         */
        const val ORDER_ITALIC: Int = 1001
        const val ORDER_STRIKETHROUGH: Int = 1003
        const val ORDER_MONOSPACE: Int = 1004

        // Group Tags
        const val CATEGORY_BOLD: Int = Menu.NONE
        /**
         * Every category is Menu.NONE, so all items share one group.
         */
        const val CATEGORY_ITALIC: Int = Menu.NONE
        const val CATEGORY_STRIKETHROUGH: Int = Menu.NONE
        const val CATEGORY_MONOSPACE: Int = Menu.NONE
    }

    /**
     * The initialized [TextSelectionMenuItem.action] will be delegated to the [textSelectionActionListener] with the corresponding [MarkdownFeatures].
     */
    private val boldItem = MarkdownTextSelectionMenuItem(
        ID_BOLD,
        ORDER_BOLD,
        CATEGORY_BOLD,
        R.string.text_selection_menu_item_bold,
        MarkdownFeatures.BOLD,
        BoldSpan()
    ).apply { action = { textSelectionActionListener.onFeatureSelected(markdownFeature) } }
    /**
     * The action is set in apply, after construction, so the lambda can read this item's own
     * markdownFeature.
     */
    private val italicItem = MarkdownTextSelectionMenuItem(
        ID_ITALIC,
        ORDER_ITALIC,
        CATEGORY_ITALIC,
        R.string.text_selection_menu_item_italic,
        MarkdownFeatures.ITALIC,
        ItalicSpan()
    ).apply { action = { textSelectionActionListener.onFeatureSelected(markdownFeature) } }
    private val strikethroughItem = MarkdownTextSelectionMenuItem(
        ID_STRIKETHROUGH,
        ORDER_STRIKETHROUGH,
        CATEGORY_STRIKETHROUGH,
        R.string.text_selection_menu_item_strikethrough,
        MarkdownFeatures.STRIKETHROUGH,
        StrikethroughSpan()
    ).apply { action = { textSelectionActionListener.onFeatureSelected(markdownFeature) } }
    private val monospaceItem = MarkdownTextSelectionMenuItem(
        ID_MONOSPACE,
        ORDER_MONOSPACE,
        CATEGORY_MONOSPACE,
        R.string.text_selection_menu_item_monospace,
        MarkdownFeatures.MONOSPACE,
        MonospaceSpan()
    ).apply { action = { textSelectionActionListener.onFeatureSelected(markdownFeature) } }

    /**
     * Includes MONOSPACE even though it is unsupported; filtering by isSupported is left to the
     * caller.
     */
    val items = listOf(
        boldItem,
        italicItem,
        strikethroughItem,
        monospaceItem
    )

    /**
     * Linear search; an id with no matching item, such as 300, gives null.
     */
    fun findItem(id: Int): TextSelectionMenuItem? = items.find { it.itemId == id }


}
