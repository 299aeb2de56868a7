/*
 * Asks for a name. With no file given, it creates a folder through the files view model; otherwise
 * it renames the file through the file view model. The keyboard's done action and the positive
 * button both call submit, which trims the name and ignores blank input or a request already
 * running. The result is observed until it stops loading: an error is shown in the model and keeps
 * the dialog open, while success dismisses it.
 */
package de.weldetia.zennolin.cloud.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.cloud.model.FileNameUIModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFilesViewModel
import de.weldetia.zennolin.databinding.DialogFragmentCreateFolderBinding
import de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.enums.Type

/**
 * Asks for a name: with no [file] it creates a folder of that name in the folder shown, otherwise
 * it renames [file].
 */
class FileNameDialogFragment @JvmOverloads constructor(
    private val file: File_Room? = null,
    private val filesViewModel: CloudFilesViewModel? = null,
    private val type: Type = Type.Personal,
    private val storageID: Long = 0L,
    private val fileViewModel: CloudFileViewModel? = null
) : AppCompatDialogFragment() {

    /**
     * Set in onCreateDialog; submit and observeResult return early while it is null.
     */
    private var model: FileNameUIModel? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding: DialogFragmentCreateFolderBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.dialog_fragment_create_folder, null, false)
        // With no file, the name starts empty and the model is in folder-creation mode.
        val model = FileNameUIModel(
            isFolderCreation = file == null,
            isFolder = file?.isFolder ?: true,
            _name = file?.name ?: "",
            positiveButton = null,
            onActionDone = OnSoftKeyboardActionDoneListener { submit(binding) }
        )
        this.model = model
        binding.setModel(model)
        binding.nameEditText.addTextChangedListener(model)
        // The positive button gets a null listener here and its real one on show, below. A builder
        // listener would close the dialog on every tap, even for a blank name or a failed request.
        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setPositiveButton(if (file == null) R.string.create else R.string.rename, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            model.updatePositiveButton(button)
            button.setOnClickListener { submit(binding) }
        }
        return dialog
    }

    private fun submit(binding: DialogFragmentCreateFolderBinding) {
        val model = model ?: return
        val name = binding.nameEditText.text?.toString()?.trim().orEmpty()
        // Blank names and taps while a request runs are ignored, so the dialog sends at most one
        // request at a time.
        if (name.isBlank() || model.isLoading) return
        if (file == null) {
            // Without the matching view model, nothing happens and no loading is shown.
            observeResult(filesViewModel?.createFolder(name, type, storageID) ?: return)
        } else {
            observeResult(fileViewModel?.renameFile(file, name) ?: return)
        }
    }

    private fun <T> observeResult(result: LiveData<Resource<T>>) {
        val model = model ?: return
        model.isLoading = true
        // Observed with the fragment as lifecycle owner, so updates stop when it is destroyed.
        // Loading states are skipped, and only the final result changes the model.
        result.observe(this) { resource ->
            if (resource.isLoading()) return@observe
            model.isLoading = false
            if (resource.isError()) {
                model.error = resource.getDisplayMessage(requireContext())
            } else {
                dismiss()
            }
        }
    }
}
