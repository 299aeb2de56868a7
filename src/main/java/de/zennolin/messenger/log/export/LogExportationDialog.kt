/*
 * Shows a log export dialog with a local export button and, only when cloud export is enabled and
 * the device is connected, a cloud button. onCreateDialog builds the bound view and the model. The
 * show listener then keeps the AlertDialog and sets up the export buttons, which call startExport.
 * While an export runs, setExportEnabled locks the controls and shows progress. The listener's
 * onFinish runs on cancel and in onDestroy.
 */
package de.zennolin.messenger.log.export

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.databinding.DialogExportBinding
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.extensions.negativeButton
import de.weldetia.zennolin.extensions.neutralButton
import de.weldetia.zennolin.extensions.positiveButton
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.other.Connectivity
import de.weldetia.zennolin.other.extensions.isCloudEnabled
import de.zennolin.thwapp.R

class LogExportationDialog(
    @param:StringRes
    val titleRes: Int,
    logExportListener: LogExportUI.LogExportListener
) : DialogFragment(), LogExportUI {

    override var listener: LogExportUI.LogExportListener? = logExportListener
    override val viewModel: LogExportViewModel by viewModels()
    override lateinit var model: LogExportationDialogModel

    lateinit var alertDialog: AlertDialog
    private lateinit var dialogViewBinding: DialogExportBinding
    override lateinit var permissionLauncher: ActivityResultLauncher<String>

    init {
        // Registration happens at construction because activity result launchers must be
        // registered before the fragment is created.
        registerPermissionLauncher(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity the default dialog is returned, so binding, model and alertDialog
        // stay uninitialised.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)
        val layoutInflater = activity.layoutInflater
        dialogViewBinding = DialogExportBinding.inflate(layoutInflater, null, false)
        model = LogExportationDialogModel(this)
        // The layout binds no model: the text and the delete option are set and read here.
        dialogViewBinding.descriptionText.text = model.message
        dialogViewBinding.deleteCheckBox.isChecked = model.isVisible
        dialogViewBinding.deleteCheckBox.setOnCheckedChangeListener { _, checked -> model.isVisible = checked }

        val builder = activity
            .getThemedDialogBuilder()
            .setView(dialogViewBinding.root)
            .setTitle(titleRes)
            .setCancelable(false)
            .setNeutralButton(R.string.cancel) { dialog, which -> onCancelClicked(dialog, which) }
            .setPositiveButton(R.string.log_export_local, null)

        // A null context yields null, which is not true, so the cloud button is then left out.
        if (context?.let {
                isCloudEnabled() && Connectivity.isConnected(it)
            } == true) {
            builder.setNegativeButton(R.string.log_export_cloud, null)
        }

        return builder.create().apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            // Dialog buttons exist only once the dialog is shown, so their wiring waits for this
            // listener.
            setOnShowListener { dialog -> onDialogShown(dialog) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener?.onFinish()
    }

    override fun setExportEnabled(enabled: Boolean) {
        // Every button and the checkbox follow the same flag, so nothing can be triggered twice
        // mid-export.
        alertDialog.positiveButton()?.setEnabled(enabled)
        alertDialog.neutralButton()?.setEnabled(enabled)
        alertDialog.negativeButton()?.setEnabled(enabled)
        dialogViewBinding.deleteCheckBox.setEnabled(enabled)
        // For example, enabled false gives true here, which makes the progress bar visible.
        model.progressBarVisibility = (!enabled).toVisibility()
    }

    override fun setCancelable2(cancelable: Boolean) {
        isCancelable = cancelable
    }

    /**
     * A dialog built in onCreateDialog has no fragment view, so the fragment itself serves as the
     * lifecycle owner.
     */
    override fun getViewLifecycleOwner(): LifecycleOwner = this

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        listener?.onFinish()
        dismiss()
    }

    private fun onDialogShown(dialog: DialogInterface?) {
        // Only an AlertDialog has the buttons used below; anything else leaves alertDialog unset.
        if (dialog !is AlertDialog) return
        alertDialog = dialog
        setupButtons(dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    private fun setupButtons(alertDialog: AlertDialog) {
        alertDialog.positiveButton()?.setOnClickListener { view -> onLocalExportClicked(view) }
        alertDialog.negativeButton().setOnClickListener { view -> onCloudExportClicked(view) }
    }

    private fun onLocalExportClicked(view: View) {
        startExport(view.context, LogExportUI.LogExportTarget.LOCAL)
    }

    private fun onCloudExportClicked(view: View) {
        startExport(view.context, LogExportUI.LogExportTarget.CLOUD)
    }


}
