/*
 * Runs the QR login scan on top of QRScanActivity. checkLoginMethods first asks the server which
 * auth methods it supports and calls the base check only if QR_CODE is among them, otherwise a
 * dialog finishes the screen. Each scanned code opens a confirmation dialog. Confirming sends the
 * code through loginWithFingerprint. Success sets RESULT_OK and finishes, and any failure shows an
 * invalid-code dialog that cancels the scan. The view-model results are observed with this
 * activity as lifecycle owner, and loading emissions are ignored.
 */
package de.weldetia.zennolin.start.qrcode

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels

import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.extensions.materialAlertDialogBuilder
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import de.weldetia.zennolin_api.model.auth.LoginMethod

class LoginQRScanActivity : QRScanActivity() {

    companion object {
        /**
         * The caller gets the outcome through resultLauncher. RESULT_OK is set only after a
         * successful login.
         */
        fun start(context: Context, resultLauncher: ActivityResultLauncher<Intent>) {
            if (context is BaseActivityInterface) {
                resultLauncher.launch(Intent(context, LoginQRScanActivity::class.java))
            } else {
                resultLauncher.launch(Intent(context, LoginQRScanActivity::class.java))
            }
        }
    }

    private val viewModel: AuthViewModel by viewModels()

    override fun onCodeScanned(code: String) {
        launchUi {

            // Declining calls cancelScan, so the login is sent only when the user confirms.
            materialAlertDialogBuilder()
                .setTitle(R.string.qr_code_scan_confirm_title)
                .setMessage(R.string.qr_code_scan_confirm_message)
                .setPositiveButton(R.string.qr_code_scan_confirm_positive_button) { _, _ ->
                    loginWithCode(code)
                }
                .setNegativeButton(R.string.qr_code_scan_confirm_negative_button) { _, _ ->
                    cancelScan()
                }
                .show()
        }
    }

    private fun loginWithCode(code: String) {
        viewModel.loginWithFingerprint(code)
            .observe(this) { result ->
                if (result.isLoading()) {
                    return@observe
                }
                // A missing or false result counts as a failed login even when no error is set.
                if (result.isError() || !result.data.isTrue()) {
                    // Only logs when an error object exists; a plain false result is not logged.
                    result.error?.let { it.logApiError() }
                    LoginDialogProvider.showQrScanInvalidCode(this) {
                        cancelScan()
                    }
                } else {
                    // RESULT_OK must be set before finishing so the launcher sees success.
                    setResult(Activity.RESULT_OK)
                    finishWithResult()
                }
            }
    }

    /**
     * Returns true at once, before the server answers. Whether scanning goes on is decided later
     * in the observer.
     */
    override fun checkLoginMethods(): Boolean {
        viewModel.getAuthMethods(settings.loginInformation.serverUrl).observe(this) { result ->
            if (result.isLoading()) {
                return@observe
            }
            // An error or null method list shows the message and stops here, so the base check
            // never runs.
            if (result.isError() || result.data == null) {
                result.showMessage(this)
                return@observe
            }
            if (result.data.contains(LoginMethod.QR_CODE)) {
                super.checkLoginMethods()
            } else {
                LoginDialogProvider.showQrScanNotPossibleAndFinish(this)
            }
        }
        return true
    }
}
