/*
 * A concrete RoundedImageChip that uses a fixed 16f corner radius and a text title. Both ChipItem
 * variants, from the selection and picker packages, map the same three fields into the title,
 * source and fallback constructor.
 */
package de.weldetia.zennolin.customs.views.chip

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.selection.model.ChipItem

class SCChip : RoundedImageChip {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * The item's subtitle, not a title field, becomes the chip text.
     */
    constructor(context: Context?, item: ChipItem) : this(
        context,
        item.subtitle,
        item.fileSource,
        item.iconRes
    )

    constructor(context: Context?, item: de.weldetia.zennolin.picker.model.ChipItem) : this(
        context,
        item.subtitle,
        item.fileSource,
        item.iconRes
    )

    constructor(
        context: Context?,
        title: String,
        imageSource: FileSource?,
        @DrawableRes fallback: Int
    ) : super(context, imageSource, fallback, 16f) {
        // Set after the super constructor has finished setup, so the title is applied on top of
        // the configured chip.
        text = title
    }

    companion object
}
