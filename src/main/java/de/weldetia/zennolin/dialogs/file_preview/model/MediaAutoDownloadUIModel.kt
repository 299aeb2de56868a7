/*
 * Holds the checked state of five media types for data binding, each starting from its constructor
 * argument, which is false by default.
 */
package de.weldetia.zennolin.dialogs.file_preview.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

/**
 * Checked state of the five media types in the auto-download dialog, bound two ways to its checkboxes.
 */
class MediaAutoDownloadUIModel(
    checkedAudios: Boolean = false,
    checkedDocuments: Boolean = false,
    checkedImages: Boolean = false,
    checkedProfileImages: Boolean = false,
    checkedVideos: Boolean = false
) : BaseObservable() {

    /**
     * Each setter below stores the value and then calls notifyChange. That call tells bound views
     * that every property changed, so writing one box rebinds all five.
     */
    @get:Bindable
    var isCheckedAudios: Boolean = checkedAudios
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var isCheckedDocuments: Boolean = checkedDocuments
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var isCheckedImages: Boolean = checkedImages
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var isCheckedProfileImages: Boolean = checkedProfileImages
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var isCheckedVideos: Boolean = checkedVideos
        set(value) {
            field = value
            notifyChange()
        }
}
