package de.weldetia.zennolin.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.other.extensions.logVerbose

/**
 * A simple [ActionMode] implementation for the [SortedListBaseAdapter]
 *
 * @property toolbar the toolbar to use
 * @property adapter the adapter to observe
 * @property actions the available actions for the adapter
 */
class MultiSelectActionMode<Model>(
    private val toolbar: Toolbar,
    private val adapter: SortedListBaseAdapter<*, Model, *>,
    private val actions: List<ActionModeAction<in Model>>
) :
    ActionMode.Callback where Model : SortedListBaseElement<in Model, *> {

    /**
     * Null while no action mode is running; finishActionMode resets it.
     */
    private var actionMode: ActionMode? = null

    private var enabled = true

    /**
     * Keyed by the index in actions, which onCreateActionMode also uses as the menu item id, so a
     * clicked itemId maps straight back to its action.
     */
    private val singleItemActions = LinkedHashMap<Int, ActionModeAction.SingleItemAction<in Model>>()
    private val multipleItemActions =
        LinkedHashMap<Int, ActionModeAction.MultipleItemAction<in Model>>()

    private val actionModeStartListeners = LinkedHashSet<(ActionMode) -> Unit>()
    private val destroyListeners = LinkedHashSet<() -> Unit>()

    init {
        actions.forEachIndexed { i, action ->
            when (action) {
                is ActionModeAction.SingleItemAction -> singleItemActions[i] = action
                is ActionModeAction.MultipleItemAction -> multipleItemActions[i] = action
            }
        }

        // -1 is passed so the adapter imposes no selection limit; more than one item can be
        // chosen.
        adapter.setSelectionLimit(-1)
        adapter.setSelectionStartedListener { onSelectionStarted(this) }
        adapter.setSelectionClearedListener { onSelectionCleared(this) }
        adapter.setSelectionChangedListener { item, position, selected ->
            onSelectionChanged(
                this,
                item,
                position,
                selected
            )
        }
    }

    /**
     * Counts the adapter's selected ids; every branch below relies on this being zero when nothing
     * is selected.
     */
    private val selectedCount get() = adapter.selectedIds.size

    /**
     * Triggers when the [actionMode] is destroyed
     *
     * @param listener destroy listener
     */
    fun addDestroyListener(listener: () -> Unit) {
        destroyListeners.add(listener)
    }

    /**
     * Triggers when the [actionMode] is started
     *
     * @param listener start listener
     */
    fun addStartListener(listener: (ActionMode) -> Unit) {
        actionModeStartListeners.add(listener)
    }

    /** Finishes the [ActionMode] if any */
    fun finishActionMode() {
        actionMode?.finish()
        actionMode = null
    }

    /** Starts the [ActionMode] */
    fun startActionMode() {
        // startActionMode may return null, and then no listener fires and actionMode stays null.
        toolbar.startActionMode(this)?.also { action ->
            actionMode = action

            actionModeStartListeners.forEach { listener -> listener(action) }
        }
    }

    /** Whether this [ActionMode] should be active where selections can be made */
    var isEnabled: Boolean
        get() = enabled
        set(value) {
            // Only a real change acts; disabling ends a running mode, while enabling waits for the
            // next selection start.
            if (value != enabled) {
                enabled = value
                if (!value) finishActionMode()
            }
        }

    /** Changes the [ActionMode] title */
    fun setTitle(title: CharSequence) {
        actionMode?.title = title
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // With several selected, only multi-item actions can run; a clicked single-item id finds
        // no entry and nothing happens.
        if (selectedCount > 1) { // Filter the multiple action items
            multipleItemActions[item.itemId]?.performOnMenuItems(item, adapter.selectedItems)
        } else if (selectedCount == 1) {
            // With exactly one selected, a single-item action is tried first, then a multi-item
            // action run on that one model.
            val model = adapter.selectedItems.first()
            singleItemActions[item.itemId]?.performOnMenuItem(item, model)
                ?: multipleItemActions[item.itemId]?.performOnMenuItem(item, model)
        } else {
            // With nothing selected the click is ignored and the mode stays open.
            return false
        }
        // After a click with a selection the mode closes, which also clears the selection through
        // onDestroyActionMode while enabled.
        finishActionMode()

        return false
    }

    /**
     * Adds every action once; visibility is then set per selection in updateMenu.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        actions.forEachIndexed { i, action ->
            // An action without an icon (-1, as ActionModeAction's default) shows its title only.
            menu.add(0, i, i, action.title).apply { if (action.icon != -1) setIcon(action.icon) }
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        logVerbose("ActionMode destroyed")

        // When disabled the selection is kept, since disabling finishes the mode on purpose and
        // the adapter state should stay.
        if (enabled) {
            adapter.clearSelection()
        }
        destroyListeners.forEach { it() }
    }

    /////////// UTILS //////////////

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    /**
     * The mode argument is always this instance, passed from the adapter listeners set in init.
     */
    private fun onSelectionCleared(mode: MultiSelectActionMode<Model>) {
        // Only if enabled actionmode can be shown
        if (!mode.isEnabled) return

        mode.finishActionMode()
    }

    private fun onSelectionStarted(mode: MultiSelectActionMode<Model>) {
        // Only if enabled actionmode can be shown
        if (!mode.isEnabled) return

        // Title and menu are set after the start, because both read actionMode and do nothing
        // while it is null.
        mode.startActionMode()
        mode.updateTitle()
        mode.updateMenu()
    }

    private fun onSelectionChanged(
        mode: MultiSelectActionMode<Model>,
        itemId: Any?,
        position: Int,
        selected: Boolean
    ) {
        // Skips the update when the last item is deselected; onSelectionCleared handles that case.
        if (!mode.isEnabled || mode.selectedCount <= 0) return
        mode.updateTitle()
        mode.updateMenu()
    }

    /** Updates the title of the [actionMode] title with the current number of selected items */
    private fun updateTitle() {
        if (selectedCount <= 0) return

        // The title is the bare count, e.g. three selected gives "3".
        setTitle(selectedCount.toString())
    }

    /** Makes single-item and multiples-items-actions visible/invisible depending on state */
    fun updateMenu() {
        val menu = actionMode?.menu ?: return
        val selectedModels = adapter.selectedItems
        if (selectedModels.isNullOrEmpty()) return

        val numSelected = selectedCount

        for (key in singleItemActions.keys) {
            // First hides every single-item action unless exactly one item is selected.
            menu.findItem(key).isVisible = numSelected == 1
        }
        multipleItemActions.forEach { (key, action) ->
            menu.findItem(key).isVisible = action.canBeShownFor(selectedModels)
        }

        // With one selection, each single-item filter may then hide its action again; the earlier
        // pass already made it visible.
        if (selectedCount == 1) {
            singleItemActions.forEach { (key, action) ->
                menu.findItem(key).isVisible = action.canBeShownFor(selectedModels.first())
            }
        }
    }
}
