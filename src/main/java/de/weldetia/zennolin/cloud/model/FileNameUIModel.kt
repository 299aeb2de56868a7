/*
 * Holds the state of a dialog that either creates a folder or renames a file or folder, and
 * exposes it to data binding. Text changes arrive through the TextWatcher callbacks, which enable
 * the positive button only for a non-blank name that differs from the starting one. isLoading
 * drives the title, the loading indicator and the content visibility, which all read it on every
 * get. updatePositiveButton must run with the dialog's button before typing can toggle it, because
 * onTextChanged only touches the stored reference.
 */
package de.weldetia.zennolin.cloud.model

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.extensions.booleanToVisibleOrInvisible
import de.weldetia.zennolin.globals.bindPropertyWithDefaults
import de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener

data class FileNameUIModel(
    private val isFolderCreation: Boolean,
    private val isFolder: Boolean,
    private var _name: String,
    private var positiveButton: View?,
    val onActionDone: OnSoftKeyboardActionDoneListener
) : BaseObservable(), TextWatcher {

    // Name at creation; the positive button stays disabled while the entered name equals it
    private val initialName = "$_name"

    private val nameBinding = bindPropertyWithDefaults(this, ::_name)

    @get:Bindable
    var name: String by nameBinding

    var error: CharSequence? = null
        /**
         * Unlike isLoading, this notifies on every assignment, even when the value is unchanged.
         */
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(BR.error)
        }

    var isLoading: Boolean = false
        @Bindable get
        set(value) {
            // Notifies only on a real change; titleRes, loadingVisibility and contentVisibility
            // read this flag, and the binding refreshes them on BR.loading.
            if (value != field) {
                field = value
                notifyPropertyChanged(BR.loading)
            }
        }

    fun updatePositiveButton(button: View?) {
        // Judges the current name rather than the edit text, then keeps the button for later
        // onTextChanged calls; passing null stops text changes from affecting any button.
        button?.isEnabled = name.isNotBlank() && name != initialName
        positiveButton = button
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Blankness is checked on the raw text, so a name of only spaces keeps the button
        // disabled.
        positiveButton?.isEnabled = s.isNotBlank() && s.toString() != initialName
    }

    @get:Bindable
    val titleRes: Int
        get() = if (isFolderCreation) if (isLoading) R.string.title_creating_folder else R.string.title_create_folder
        else when {
            // Loading is checked before the folder flag, so a folder being renamed shows
            // R.string.renaming.
            isLoading -> R.string.renaming
            isFolder -> R.string.rename_folder
            else -> R.string.rename_file
        }

    @get:Bindable
    val iconRes: Int
        get() = if (isFolderCreation) R.drawable.ic_create_new_folder_button else R.drawable.ic_mode_edit_white_24px

    @get:Bindable
    val loadingVisibility: Int
        get() = isLoading.booleanToVisibleOrGone()

    @get:Bindable
    val contentVisibility: Int
        get() = (!isLoading).booleanToVisibleOrInvisible()
}
