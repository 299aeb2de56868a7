/*
 * Builds a bottom-sheet menu with one toggle row per FileSorting value and shows the sorting
 * stored in the UI settings as selected. Tapping another row saves that sorting in the settings
 * and then passes it to the callback given to the constructor.
 */
package de.weldetia.zennolin.cloud.ui

import android.content.Context
import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.cloud.model.FileSorting
import de.weldetia.zennolin.customs.bottom_sheet.BaseOptionsMenu
import de.weldetia.zennolin.customs.bottom_sheet.child.ToggleChild
import de.weldetia.zennolin.other.extensions.getThemeColor
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.settings.UISettings

class CloudSortOptionsMenu(context : Context, popupMenuAnchor : View?, onSelectionChanged : (FileSorting) -> Unit) : BaseOptionsMenu(context, popupMenuAnchor, R.string.sort_by, true) {

    val sortChangedCallback = onSelectionChanged

    /**
     * This compares against the sorting read when the menu was built, so tapping the row that was
     * selected then changes nothing and does not invoke the callback.
     */
    private fun applySortingChange(sorting : FileSorting,
                                   sortingItem : FileSorting,
                                   settings : UISettings,
                                   menu : CloudSortOptionsMenu,
                                   view : View) {
        if (sorting != sortingItem) {
            settings.fileSorting = sortingItem
            menu.sortChangedCallback.invoke(sortingItem)
        }
    }

    init {
        val settings = Settings.getInstance().uiSettings
        val sorting = settings.fileSorting
        // Rows follow the enum's declaration order, and the arrow icon shows whether that value
        // sorts ascending.
        for (sortingItem in FileSorting.values()) {
            val isSelected = sortingItem == sorting

            children.add(
                ToggleChild()
                    .setTitle(context.getString(sortingItem.titleRes))
                    .setIconRes(
                        if (sortingItem.isAscending)
                            R.drawable.ic_arrow_upward
                        else
                            R.drawable.ic_arrow_downward
                    )
                    .setSelected(isSelected)
                    .apply {
                        // Only the row that was selected when the menu was built gets the theme's
                        // primary color.
                        if (isSelected) {
                            setSelectedColor(context.getThemeColor(R.attr.colorPrimary))
                        }
                    }
                    .setClickListener {
                        applySortingChange(sorting, sortingItem, settings, this@CloudSortOptionsMenu, it)
                    }
            )
        }
    }
}
