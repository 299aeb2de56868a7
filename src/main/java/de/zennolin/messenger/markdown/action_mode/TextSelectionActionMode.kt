package de.zennolin.messenger.markdown.action_mode

import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import de.jalvirio.zennolin.stashlog.logWarning

/**
 * Creates an [ActionMode.Callback] which inflates the menu items for the markdown features and also handles
 * the clicks by [onActionItemClicked].
 * The callback will do the actual formatting by delegating to the registered listener implementation.
 * The callback will be created from the registered [TextSelectionActionListener] listener in the constructor.
 *
 * @param context the context of the activity. Not needed at the moment.
 * @param textSelectionActionListener the listener which handles the interaction with the text being formatted
 */
class TextSelectionActionMode(
    val context: Context,
    textSelectionActionListener: TextSelectionActionListener,
) : ActionMode.Callback {

    fun interface TextSelectionActionListener {

        /**
         * When a feature has been selected which should be applied to the selected text.
         * @param markdownFeature the feature which should be applied to the selected text.
         */
        fun onFeatureSelected(markdownFeature: MarkdownFeatures)
    }

    /**
     * Holds the menu items for every possible markdown feature.
     */
    private val menuItems: TextSelectionMenuItems = TextSelectionMenuItems(textSelectionActionListener)

    /**
     * When one of the menu items is clicked.
     * Will invoke the menu items action and close the action mode.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // Return false in every case so the click is not reported as handled.
        if (item == null) {
            logWarning("MenuItem is null.")
            return false
        }
        // A matched item runs its action and then closes the action mode. Because finish() returns
        // Unit, any match counts as found.
        val itemFound = menuItems.findItem(item.itemId)?.let {
            it.invokeAction()
            mode?.finish()
        } != null

        if (!itemFound) {
            logWarning("Item ${item.itemId} not found.")
        }

        return false
    }

    /**
     * Inflates the [menuItems] in the _menu_ ([TextSelectionMenuItem] not supported will be skipped).
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        menuItems.items.forEach {
            if (it.isSupported) {
                // The menu item uses the same id as the TextSelectionMenuItem so that findItem can
                // resolve clicks later.
                menu?.add(it.category, it.itemId, it.order, it.title)
            }
        }
        // Returning true is needed, or the action mode is not started.
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // we don't care when closed
    }

    /**
     * Returning false reports that the menu was not changed during preparation.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
}
