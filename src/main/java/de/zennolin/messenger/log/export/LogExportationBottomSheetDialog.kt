package de.zennolin.messenger.log.export

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.weldetia.zennolin.databinding.SheetExportLogBinding
import de.weldetia.zennolin.other.Connectivity
import de.weldetia.zennolin.other.extensions.isCloudEnabled

/**
 * The log export as a bottom sheet: the user picks the target (the device or the cloud, when the cloud can be
 * reached), whether the logs are deleted afterwards, and starts the export.
 */
class LogExportationBottomSheetDialog : BottomSheetDialogFragment(), LogExportUI {

    companion object {
        @JvmStatic
        fun newInstance() = LogExportationBottomSheetDialog()
    }

    override var listener: LogExportUI.LogExportListener? = null
    override val viewModel: LogExportViewModel by viewModels()
    override lateinit var model: LogExportationDialogModel
    override lateinit var permissionLauncher: ActivityResultLauncher<String>

    private var binding: SheetExportLogBinding? = null

    /** Activity result launchers must be registered before the fragment is created. */
    init {
        registerPermissionLauncher(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        model = LogExportationDialogModel(this)
        val sheet = SheetExportLogBinding.inflate(inflater, container, false)
        sheet.setExportModel(model)
        sheet.lifecycleOwner = this
        val cloudAvailable = isCloudEnabled() && Connectivity.isConnected(inflater.context)
        sheet.cloudRadio.visibility = if (cloudAvailable) View.VISIBLE else View.GONE
        if (cloudAvailable) sheet.cloudRadio.isChecked = true else sheet.localRadio.isChecked = true
        sheet.checkBox.isChecked = model.isVisible
        sheet.checkBox.setOnCheckedChangeListener { _, checked -> model.isVisible = checked }
        sheet.exportButton.setOnClickListener { view ->
            val target = if (sheet.cloudRadio.isChecked) LogExportUI.LogExportTarget.CLOUD else LogExportUI.LogExportTarget.LOCAL
            startExport(view.context, target)
        }
        binding = sheet
        return sheet.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        listener?.onFinish()
    }

    /** While an export runs its options can't be changed; the progress shows instead. */
    override fun setExportEnabled(enabled: Boolean) {
        binding?.apply {
            exportButton.isEnabled = enabled
            cloudRadio.isEnabled = enabled
            localRadio.isEnabled = enabled
            checkBox.isEnabled = enabled
        }
        model.isEnabled = enabled
        model.hasProgress = !enabled
    }

    override fun setCancelable2(cancelable: Boolean) {
        isCancelable = cancelable
    }
}
