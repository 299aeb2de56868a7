/*
 * Holds the state of a multi-select preview for Android data binding: message, hint and the edit
 * and send flags live in the constructor's private backing fields, and the public properties
 * delegate to them through delegatedBindable. The derived values editVisibility and getSendIconRes
 * read the flags directly and name the flag in their @Bindable annotation, tying them to that
 * property.
 */
package de.zennolin.messenger.media_handling.multi_select.model

import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.delegatedBindable
import de.zennolin.thwapp.R

class MultiSelectPreviewModel(
    private var _message: String = "",
    private var _hint: String = "",
    private var _canEdit: Boolean = false,
    private var _canSend: Boolean = false,
    /** The preview shows a single file, so there is no list of files to switch between. */
    val isSingleFile: Boolean = false
) : BaseObservable() {

    @get:Bindable
    var message: String by delegatedBindable(::_message)

    @get:Bindable
    var hint: String by delegatedBindable(::_hint)

    @get:Bindable
    var canEdit: Boolean by delegatedBindable(::_canEdit)

    val editVisibility: Int
        /**
         * Reads the backing field rather than canEdit, so its value always follows whatever
         * _canEdit currently holds.
         */
        @Bindable("canEdit") get() = _canEdit.toVisibility()

    @get:Bindable
    var canSend: Boolean by delegatedBindable(::_canSend)

    @DrawableRes
    @Bindable("canSend")
    fun getSendIconRes(): Int {
        // When sending is allowed the send icon is shown; otherwise the check icon is used.
        return if (_canSend) {
            R.drawable.ic_send_white_24px
        } else {
            R.drawable.check_white
        }
    }
}
