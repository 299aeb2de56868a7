/*
 * Describes an item shown as a chip: a drawable icon, label, subtitle and optional file source.
 */
package de.weldetia.zennolin.picker.model

import androidx.annotation.DrawableRes
import de.weldetia.zennolin.file_management.FileSource

interface ChipItem {
    @get:DrawableRes
    val iconRes: Int
    val label: String
    val subtitle: String
    val fileSource: FileSource?
}
