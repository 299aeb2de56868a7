package de.weldetia.zennolin.chat

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

/**
 * State of the attach menu of a chat: which attachment options it offers.
 *
 * @property showEncryptedLine whether the line about encryption is shown with the options.
 */
class MenuViewModel(val showEncryptedLine: Boolean, canAttachFiles: Boolean) : BaseObservable() {

    /** Whether files may be attached to this chat at all. */
    @get:Bindable
    var canAttachFiles: Boolean = canAttachFiles
        set(value) {
            field = value
            notifyChange()
        }

    /** False while a message is being edited, when nothing can be attached. */
    @get:Bindable
    var attachEnabled: Boolean = true
        set(value) {
            field = value
            notifyChange()
        }

    val isFileStorageVisible: Boolean
        get() = canAttachFiles && attachEnabled

    val areStickersVisible: Boolean
        get() = attachEnabled

    val isLocationVisible: Boolean
        get() = canAttachFiles && attachEnabled
}
