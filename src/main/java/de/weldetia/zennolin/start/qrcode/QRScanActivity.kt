package de.weldetia.zennolin.start.qrcode

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.MaterialToolbar
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.ActivityQrcodeScannerBinding
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Base of the QR code scan screens: shows the camera preview, reads codes with [QRCodeAnalyzer] and
 * hands each recognised code to [onCodeScanned]. Subclasses set the texts and button actions in
 * [setupViews].
 */
abstract class QRScanActivity : TopBarActivityBase<ActivityQrcodeScannerBinding>() {

    private var actionHandler: QRScanActionHandlerInterface? = null
    private var cameraController: LifecycleCameraController? = null
    private var codeHandled = false

    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) startScanner() else cancelScan()
        }

    override fun getLayoutResId(): Int = R.layout.activity_qrcode_scanner

    override fun shouldFinishToMain(): Boolean = false

    override val toolbar: MaterialToolbar
        get() = binding.toolbar

    override fun applyAppBarModel(appBarModel: AppBarModel) {
        binding.appBarModel = appBarModel
    }

    @StringRes
    open fun getTitleRes(): Int = R.string.login_qr_scan_title

    /** Sets the screen's texts and button actions. */
    open fun setupViews(binding: ActivityQrcodeScannerBinding) {
        binding.qrScanUiModel = QRScanUIModel(btnPrimaryStrResId = R.string.cancel, descStrResId = R.string.login_qr_scan_description)
        setActionHandler(object : QRScanActionHandlerInterface {
            override val primaryClickListener = View.OnClickListener { cancelScan() }
            override val secondaryClickListener = View.OnClickListener { cancelScan() }
        })
        binding.qrScanActionHandler = getActionHandler()
    }

    /** Called once for each code read; scanning pauses until [reloadActivity]. */
    abstract fun onCodeScanned(code: String)

    fun setActionHandler(handler: QRScanActionHandlerInterface?) {
        actionHandler = handler
    }

    fun getActionHandler(): QRScanActionHandlerInterface? = actionHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getTitleRes())
        setupViews(binding)
        checkLoginMethods()
    }

    /**
     * Checks that scanning may be used and starts it; returns true when the check was made (its
     * answer may come later).
     */
    open fun checkLoginMethods(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanner()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
        return true
    }

    private fun startScanner() {
        codeHandled = false
        val controller = cameraController ?: LifecycleCameraController(this).also {
            it.bindToLifecycle(this)
            binding.previewBinding.previewView.controller = it
            cameraController = it
        }
        controller.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(this), QRCodeAnalyzer { _, result ->
            if (!codeHandled) {
                codeHandled = true
                onCodeScanned(result.text)
            }
        })
    }

    /** Scans again, e.g. after a code was rejected. */
    fun reloadActivity() {
        startScanner()
    }

    /** Leaves the screen without a result. */
    fun cancelScan() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /** Leaves the screen with the result set before. */
    fun finishWithResult() {
        finish()
    }

    /** Returns true when back was handled (the screen closes without a result). */
    open fun handleBackPress(): Boolean {
        cancelScan()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBackPress()
    }
}
