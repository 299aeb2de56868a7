/*
 * Runs log export from a dialog-like UI. startExport disables the buttons, then either saves
 * locally or uploads to the cloud while tracking progress ranges; the local path first requests
 * storage permission on Android Q and older when it is missing. Each path observes LiveData from
 * the view model. An error re-enables the buttons, and a success shows a message and dismisses.
 * registerPermissionLauncher assigns the permissionLauncher that the local path launches.
 */
package de.zennolin.messenger.log.export

import android.Manifest
import android.content.Context
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import de.weldetia.zennolin.extensions.showMessage
import de.weldetia.zennolin.extensions.showPluralMessage
import de.weldetia.zennolin.other.extensions.observeNonNull
import de.weldetia.zennolin.other.extensions.observeUntil
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.jalvirio.zennolin.stashlog.logMessage
import de.zennolin.thwapp.R

import kotlin.math.min

interface LogExportUI {

    var listener: LogExportListener?

    /**
     * Context is used to display info messages
     */
    fun getContext(): Context?
    fun getViewLifecycleOwner(): LifecycleOwner
    val viewModel: LogExportViewModel
    var model: LogExportationDialogModel

    var permissionLauncher: ActivityResultLauncher<String>

    enum class LogExportTarget {
        LOCAL, CLOUD
    }

    interface LogExportListener {
        fun onFinish()
        fun onCancelled()
    }

    /**
     * Enable/Disable export buttons depending on the value of [enabled]
     */
    fun setExportEnabled(enabled: Boolean)
    fun setCancelable2(cancelable: Boolean)
    fun dismiss()

    /**
     * The Activity Result API needs this registration before the fragment reaches STARTED. The
     * result goes to onPermissionResult for this UI.
     */
    fun registerPermissionLauncher(fragment: Fragment) {
        permissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            onPermissionResult(this, isGranted)
        }
    }

    /**
     * When permission is granted, local export continues and model.isVisible decides whether logs
     * are deleted afterwards. When it is denied, the listener hears onCancelled and the UI is
     * dismissed.
     */
    private fun onPermissionResult(ui: LogExportUI, isGranted: Boolean) {
        if (isGranted) {
            ui.exportLocal(ui.model.isVisible)
        } else {
            ui.listener?.onCancelled()
            ui.dismiss()
        }
    }

    /**
     * target defaults to model.target. The buttons stay disabled during the permission request,
     * until its result arrives.
     */
    fun startExport(context: Context, target: LogExportTarget = model.target) {
        setExportEnabled(false)
        when (target) {
            LogExportTarget.LOCAL -> {
                when {
                    // The check runs only at API 29 (Q) and below; newer versions export directly.
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && !SystemPermissionUtils.hasStoragePermission(context) -> {
                        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        return
                    }
                    else -> exportLocal(model.isVisible)
                }
            }
            LogExportTarget.CLOUD -> observeUploadProgress(model.isVisible)
        }
    }

    /**
     * Reset the progress and disable cancellation
     */
    fun resetProgress() {
        // Clearing the progress also blocks cancelling until updateProgress reaches the total.
        model.isEnabled = false
        model.progressValue = 0
        setCancelable2(false)
    }

    /**
     * Each range is read as uploaded..total. The block yields false on a reset and true once both
     * ends match, for example 5..5.
     */
    fun observeUploadProgress(deleteAfterSuccess: Boolean) {
        viewModel.rangeLiveData.observeUntil(getViewLifecycleOwner()) {
            // 0..4 resets the view. 0..0 fails last > 0, so it reaches updateProgress(0, 0), which
            // allows cancelling and yields true.
            if (it.first == 0 && it.last > 0) {
                // A range starting at 0 resets the progress view
                resetProgress()
                return@observeUntil false
            }
            updateProgress(it.first, it.last)
            it.first == it.last
        }

        uploadLogs(deleteAfterSuccess)
    }

    /**
     * Without a context nothing is uploaded and only a log line is written.
     */
    fun uploadLogs(deleteAfterSuccess: Boolean) {
        val currentContext = getContext()
        if (currentContext == null) {
            logMessage("Context was null, can't export files")
            return
        }
        // Loading results match neither branch. An error re-enables the buttons and names the
        // failed file; a success reports the count and closes the UI.
        viewModel.exportLogToCloud(currentContext, deleteAfterSuccess).observeNonNull(getViewLifecycleOwner()) {
            if (it.isError()) {
                setExportEnabled(true)
                showUploadFailure(currentContext, it.data)
            } else if (it.isSuccess()) {
                showUploadSuccess(currentContext, it.data)
                dismiss()
            }
        }
    }

    /**
     * Any non-loading result re-enables the buttons. The file-type label comes from typeNameRes
     * and is an empty string when the data or the context is null.
     */
    fun exportLocal(deleteAfterSuccess: Boolean) {
        viewModel.exportLogsToLocal(deleteAfterSuccess).observe(getViewLifecycleOwner()) {
            if (!it.isLoading()) {
                val fileType = it.data?.let { fileType -> getContext()?.getString(fileType.typeNameRes) } ?: ""

                setExportEnabled(true)
                when {
                    it.isError() -> getContext()?.showMessage(R.string.export_log_local_error, fileType)
                    it.isSuccess() -> {
                        getContext()?.showMessage(R.string.export_log_local_success, fileType)
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Updates the upload progress and allows cancellation once all files are uploaded
     */
    fun updateProgress(uploadedFiles: Int, filesToUpload: Int) {
        // Clamps overshoot: 7 uploaded of 5 shows 5 of 5 and allows cancelling.
        val uploadedLogs = min(filesToUpload, uploadedFiles)
        model.progressValue = uploadedLogs
        model.maxProgress = filesToUpload

        if (uploadedLogs >= filesToUpload) {
            setCancelable2(true)
        }
    }

    companion object {

        /**
         * Names the first uploaded file, or the log string when the model or its list is empty.
         */
        fun showUploadFailure(context: Context, model: LogFileModel?) {
            context.showMessage(
                R.string.upload_fail, model?.fileNamesList?.firstOrNull()
                    ?: context.getString(R.string.log)
            )
        }

        /**
         * A null model is reported as a failure. GENERAL shows a message only when exactly one
         * file was uploaded. PUSH, VOIP and ERROR use the count as both plural quantity and
         * argument. Other types show nothing.
         */
        fun showUploadSuccess(context: Context, model: LogFileModel?) {
            if (model == null) {
                showUploadFailure(context, null)
                return
            }
            when (model.logFileType) {
                LogFileModel.LogFileType.GENERAL -> {
                    if (model.uploadedCount == 1) {
                        context.showMessage(R.string.upload_success, model.fileNamesList.first())
                    }
                }
                LogFileModel.LogFileType.PUSH -> {
                    context.showPluralMessage(R.plurals.upload_success_push_log, model.uploadedCount, model.uploadedCount)
                }
                LogFileModel.LogFileType.VOIP -> {
                    context.showPluralMessage(R.plurals.upload_success_voip_log, model.uploadedCount, model.uploadedCount)
                }
                LogFileModel.LogFileType.ERROR -> {
                    context.showPluralMessage(R.plurals.upload_success_error_log, model.uploadedCount, model.uploadedCount)
                }
                else -> {}
            }
        }
    }
}
