package de.weldetia.zennolin.selection.model

import androidx.annotation.DrawableRes
import de.weldetia.zennolin.file_management.FileSource

/**
 * Data needed to show an item as a chip.
 */
interface ChipItem {
    @get:DrawableRes
    val iconRes: Int
    val displayName: String
    val subtitle: String
    /**
     * Null when the item has no file to show, such as an icon-only chip.
     */
    val fileSource: FileSource?
}
