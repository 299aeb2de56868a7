/*
 * Holds one selectable row's id, header and optional description for a choice list, and exposes
 * its selection state as a bindable property that data binding can observe. The secondary
 * constructor resolves the header and description from string resources and works out the initial
 * selection from a selected id.
 */
package de.zennolin.messenger.core.ui.components.selection_recycler

import android.content.Context
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.bindField
import de.weldetia.zennolin.other.extensions.isValidResource

/**
 * `ChoiceItem` implementation with a header and a description.
 */
data class ThreeLineChoiceItem(
    private val id: Any,
    private val header: CharSequence,
    val description: CharSequence? = null,
    private var _isSelected: Boolean = false
) : BaseObservable(), ChoiceItem {
    /**
     * The item starts selected only when id equals selectedID, so with id "a" and selectedID "a"
     * the flag is true. A description id that isValidResource rejects gives a null description.
     */
    constructor(context: Context, id: Any, @StringRes header: Int, @StringRes description: Int, selectedID: Any)
            : this(
        id,
        context.getString(header),
        if (isValidResource(description)) context.getString(description) else null,
        id == selectedID
    )

    // 689: data-binding field id
    @get:Bindable
    override var isSelected: Boolean by bindField(689, ::_isSelected)

    override fun getId(): Any = id

    override fun getHeader(): CharSequence = header

    /** The second line of the row: the description. */
    fun getSubtitle(): CharSequence? = description

    /**
     * Returns the same value as getSubtitle.
     */
    fun getDescriptionText(): CharSequence? = description
}
