package de.weldetia.zennolin.picker.model

import androidx.annotation.DrawableRes
import de.weldetia.zennolin.file_management.FileSource

/**
 * Contract for an item rendered as a chip; the file source may be null.
 */
interface ChipItem {
    @DrawableRes
    fun getIconRes(): Int
    fun getTitle(): String
    fun getSubtitle(): String
    fun getFileSource(): FileSource?
}
