/*
 * Shows a bottom sheet that lists every FileSorting value as a toggle, with the value stored in
 * the UI settings marked as selected. Choosing a different value writes it back to those settings
 * and then reports it through onSelectionChanged.
 */
package de.weldetia.zennolin.cloud.ui.bottom_sheets

import android.content.Context
import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.cloud.model.FileSorting
import de.weldetia.zennolin.customs.bottom_sheet.BaseOptionsMenu
import de.weldetia.zennolin.customs.bottom_sheet.child.ToggleChild
import de.weldetia.zennolin.other.extensions.resolveThemeColor
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UISettings

class CloudSortOptionsMenu(
    context: Context,
    val onSelectionChanged: (sorting: FileSorting) -> Unit
) : BaseOptionsMenu(context, titleRes = R.string.sort_by, showAlwaysAsBottomSheet = true) {

    init {
        val settings = Settings.getInstance().getUISettings()
        val currentFileSorting = settings.fileSorting

        // Builds one toggle per enum value, in declaration order; the icon points up for ascending
        // orders and down otherwise.
        FileSorting.values().forEach { item ->
            val selected = item == currentFileSorting

            val img = if (item.isAscending) R.drawable.ic_arrow_upward else R.drawable.ic_arrow_downward

            ToggleChild().setTitle(context.getString(item.titleRes))
                .setIconRes(img).setSelected(selected)
                .apply {
                    // Only the currently active entry gets the theme's primary colour.
                    if (selected) {
                        setSelectedColor(context.resolveThemeColor(R.attr.colorPrimary))

                    }
                }
                .setClickListener { onItemSelect(currentFileSorting, item, settings, it) }
                .also { children.add(it) }
        }
    }

    // Compares against the sorting that was active when the menu was built
    private fun onItemSelect(currentSorting: FileSorting, sorting: FileSorting, settings: UISettings, v: View?) {
        // Tapping the entry that is already active does nothing: the settings stay untouched and
        // the callback is not called.
        if (currentSorting == sorting) return

        // Settings are updated before the callback, so a listener that reads fileSorting already
        // sees the new value.
        settings.fileSorting = sorting
        onSelectionChanged.invoke(sorting)
    }

}
