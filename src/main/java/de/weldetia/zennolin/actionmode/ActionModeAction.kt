package de.weldetia.zennolin.actionmode

import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread

/**
 * Defines the behaviour for an action added to an [MultiSelectActionMode]
 *
 * An menu item should be defined for the click listener
 *
 * @param title the [StringRes] title to show
 * @param icon the [DrawableRes] icon to show, default: none (`-1`)
 * @param action the action to perform when clicking on the item
 * @param color the [ColorRes] of the text if shown in the overflow menu, default: none (`-1`)
 * @param showColorInOptionsMenu set the text and [icon] colors if show in overflow menu, default: `false`
 * @param canBeShown filter in which case the menu item should be visible
 * @param isEnabled initial enabled state, default: `true`
 * @param priority the priority of the action, default: `-1`
 */
sealed class ActionModeAction<Model> private constructor(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    @ColorRes val color: Int,
    private val action: (Model) -> Unit,
    val showColorInOptionsMenu: Boolean,
    private val canBeShown: (Model) -> Boolean,
    isEnabled: Boolean,
    val priority: Int
) {
    /**
     * Backing field for isEnabled, so reads never touch the view or menu item, which may still be
     * null before the first click.
     */
    private var enabled = isEnabled

    var isEnabled: Boolean
        get() = enabled
        /**
         * Pushes the new state to whichever view and menu item were last used by a perform call;
         * either may be null, and then only the flag changes.
         */
        @UiThread
        set(isEnabled) {
            enabled = isEnabled
            view?.isEnabled = isEnabled
            menuItem?.isEnabled = isEnabled
        }

    private var view: View? = null

    /**
     * Remembers the last menu item passed in, so a later change to isEnabled can reach it.
     */
    private var menuItem: MenuItem? = null
        private set

    /**
     * Lets subclasses record the menu item through the private setter, as performOnMenuItems does.
     */
    protected fun setMenuItem(menuItem: MenuItem?) {
        this.menuItem = menuItem
    }

    /**
     * The [MenuItem] to use for the action
     * @param item the element on which the action is acting
     */
    fun performOnMenuItem(menuItem: MenuItem, item: Model) {
        this.menuItem = menuItem
        // Syncs the item with the current flag before acting; a disabled action updates the item
        // but never runs.
        menuItem.isEnabled = isEnabled
        if (isEnabled) action(item)
    }

    /**
     * The [View] to use for the action
     * @param view the element on which was clicked
     * @param item the element on which the action is acting
     */
    fun performOnView(view: View, item: Model) {
        this.view = view
        // Same rule as for menu items: the view is updated even when the action is skipped.
        view.isEnabled = enabled
        if (enabled) action(item)
    }

    /**
     * Checks if this item is [visible][MenuItem.isVisible]
     *
     * @param item the element on which this item should act
     *
     * @see View.VISIBLE
     * @see View.GONE
     */
    fun canBeShownFor(item: Model): Boolean {
        return canBeShown(item)
    }

    /** A simple action which acts [only][MenuItem.setVisible] on a single item */
    class SingleItemAction<Model>(
        @StringRes title: Int,
        @DrawableRes icon: Int = -1,
        @ColorRes color: Int = -1,
        action: (Model) -> Unit,
        showColorInOptionsMenu: Boolean = false,
        isEnabled: Boolean = true,
        priority: Int = -1,
        canBeShown: (Model) -> Boolean = { true }
    ) : ActionModeAction<Model>(
        title,
        icon,
        color,
        action,
        showColorInOptionsMenu,
        canBeShown,
        isEnabled,
        priority
    )

    /** This item can be used on a single item and a group */
    class MultipleItemAction<Model>(
        @StringRes title: Int,
        @DrawableRes icon: Int = -1,
        @ColorRes color: Int = -1,
        private val multiAction: (Collection<Model>) -> Unit,
        showColorInOptionsMenu: Boolean = false,
        isEnabled: Boolean = true,
        priority: Int = -1,
        private val canBeShownFilter: (Collection<Model>) -> Boolean = { true }
    ) : ActionModeAction<Model>(
        title,
        icon,
        color,
        { item -> multiAction(setOf(item)) },
        showColorInOptionsMenu, { item -> canBeShownFilter(setOf(item)) },
        isEnabled,
        priority
    ) {

        /** @see performOnMenuItem */
        fun performOnMenuItems(menuItem: MenuItem, items: Collection<Model>) {
            // Records the menu item so a later isEnabled change also reaches it on the multi-item
            // path.
            setMenuItem(menuItem)
            menuItem.isEnabled = isEnabled
            // Runs the collection action once for the whole selection instead of once per item.
            if (isEnabled) multiAction(items)
        }

        /** @see canBeShownFor */
        fun canBeShownFor(items: Collection<Model>): Boolean {
            // Judges the whole selection, so it may differ from checking each item alone via
            // canBeShownFor(item).
            return canBeShownFilter(items)
        }
    }
}
