/*
 * A choice item that extends the data-binding BaseObservable and holds an id, a header and a
 * selection flag. Both getId and getItemId return the id, and both getHeader and getHeaderText
 * return the header, so the inherited getText shows the header.
 */
package de.zennolin.messenger.core.ui.components.selection_recycler

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.bindField

data class OneLineChoiceItem(
    private val id: Any,
    private val `header`: CharSequence,
    private var _isSelected: Boolean = false
) : BaseObservable(), ChoiceItem {

    // Backed by _isSelected; 689 is the binding field id handed to the delegate
    @get:Bindable
    override var isSelected: Boolean by bindField(689, this::_isSelected)

    fun getItemId(): Any {
        return id
    }
    override fun getId(): Any {
        return id
    }

    fun getHeaderText(): CharSequence {
        return header
    }

    override fun getHeader(): CharSequence {
        return header
    }

    /**
     * The item starts selected only when id == selectedID, e.g. id 3 with selectedID 3 gives true,
     * and id 3 with selectedID "3" gives false.
     */
    constructor(id: Any, header: CharSequence, selectedID: Any) : this(id, header, id == selectedID)
}
