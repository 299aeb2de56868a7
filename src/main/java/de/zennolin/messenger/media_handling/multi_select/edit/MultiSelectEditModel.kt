/*
 * Holds the observable state of a multi-select media edit screen: edit and redo flags, the message
 * text, its hint and the current EditMode. Each public property reads and writes a private backing
 * field through the bindable delegate. Icon colors and visibilities are computed on every read
 * from editMode and declared dependent on "editMode", so data binding re-reads them whenever
 * editMode is reported changed.
 */
package de.zennolin.messenger.media_handling.multi_select.edit

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.dialogs.file_preview.model.EditMode
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.bindable
import de.zennolin.thwapp.R

class MultiSelectEditModel(
    _message: String = "",
    _hint: String = "",
    _editMode: EditMode
) : BaseObservable() {

    /**
     * Backing fields are passed as property references, so the delegates read and write these
     * fields directly.
     */
    private var _hasEdits = false
    private var _canRedo = false
    private var _message = _message
    private var _hint = _hint
    private var _editMode = _editMode

    /**
     * Both colors are resolved once when the model is built and are not re-read later.
     */
    private val normalColor = ContextCompat.getColor(App.getContext(), R.color.file_preview_icon)
    private val selectedColor = ContextCompat.getColor(App.getContext(), R.color.file_preview_icon_selected)

    @get:Bindable
    var hasEdits: Boolean by bindable(this::_hasEdits)

    @get:Bindable
    var canRedo: Boolean by bindable(this::_canRedo)

    @get:Bindable
    var message: String by bindable(this::_message)

    @get:Bindable
    var hint: String by bindable(this::_hint)

    @get:Bindable
    var editMode: EditMode by bindable(this::_editMode)

    // Read by the image edit binding under these names.
    fun getHasEdits2(): Boolean = hasEdits

    fun getCanRedo2(): Boolean = canRedo

    fun getEditMode2(): EditMode = editMode

    /**
     * Only the active mode's icon uses selectedColor: with editMode TEXT, textColor is
     * selectedColor while drawingColor and emojiColor stay normalColor.
     */
    @get:Bindable("editMode")
    val textColor: Int
        get() {
            return if (editMode == EditMode.TEXT) selectedColor else normalColor
        }

    val drawingColor: Int
        @Bindable("editMode")
        @ColorInt get() {
            return if (editMode == EditMode.DRAWING) selectedColor else normalColor
        }

    val emojiColor: Int
        @Bindable("editMode")
        get() {
            return if (editMode == EditMode.EMOJI) selectedColor else normalColor
        }

    val drawingVisibility: Int
        @Bindable("editMode")
        get() {
            return (editMode == EditMode.DRAWING).toVisibility()
        }

    val emojiVisibility: Int
        @Bindable("editMode")
        get() {
            return (editMode == EditMode.EMOJI).toVisibility()
        }

    val drawingOrTextVisibility: Int
        @Bindable("editMode")
        get() {
            // Shared by controls used in both drawing and text modes; with EMOJI the condition is
            // false, and it is mapped through toVisibility.
            return (editMode == EditMode.DRAWING || editMode == EditMode.TEXT).toVisibility()
        }
}
