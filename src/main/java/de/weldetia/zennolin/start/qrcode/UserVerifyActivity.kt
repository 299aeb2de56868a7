/*
 * Verifies a contact's public key fingerprint by QR scan or by manual comparison. onCreate reads
 * the user id and the fingerprint bytes from the intent extras before calling super.onCreate. A
 * scanned code is compared with the fingerprint's hex prefix. A match, or the user confirming in
 * the manual dialog, sends the request through UserViewModel.verifyUserFingerprint. A successful
 * result finishes the activity. start launches the activity only from a context that implements
 * BaseActivityInterface.
 */
package de.weldetia.zennolin.start.qrcode

import android.content.Intent
import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.UiThread
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.ActivityQrcodeScannerBinding
import de.weldetia.zennolin.extensions.createAlertDialogBuilder
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.other.extensions.invalidId
import de.weldetia.zennolin.other.extensions.isTrueSafe
import de.weldetia.zennolin.other.extensions.isValidId
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint

class UserVerifyActivity : QRScanActivity() {

    private lateinit var publicKeyFingerprint: PublicKeyFingerprint
    private val viewModel: UserViewModel by viewModels()
    /**
     * Stays invalid when the extras carry no user id, and handleBackPress checks for that.
     */
    private var userId: Long = invalidId()

    override fun getTitleRes(): Int {
        return R.string.verify_contact
    }

    override fun setupViews(binding: ActivityQrcodeScannerBinding) {
        binding.qrScanUiModel = QRScanUIModel(
            btnPrimaryStrResId = R.string.pref_pub_key_frag_btn_emojis,
            descStrResId = R.string.user_verify_qr_code_description,
            btnPrimaryVisibility = toVisibility(FeatureUtils.isFeatureEnabled("USER_VERIFICATION_EMOJIS")),
            btnSecondaryStrResId = R.string.pref_pub_key_frag_btn_hex,
            btnExtraStrResId = 0
        )
        // Reads the lateinit fingerprint, so it requires that the key bytes were present in the
        // extras.
        setActionHandler(QRScanUserVerifyActionHandler(publicKeyFingerprint) {
            // This lambda runs only when the request fails, and it shows an error dialog; on
            // success requestVerification finishes the activity instead.
            requestVerification {
                this@UserVerifyActivity.createAlertDialogBuilder()
                    .setTitle(R.string.error)
                    .setMessage(R.string.general_error_try_again)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        })
        binding.qrScanActionHandler = getActionHandler()
    }

    override fun onCodeScanned(code: String) {
        // Scans that arrive while either comparison dialog is open are ignored, so a dialog is not
        // followed by a second verification.
        if ((getActionHandler() as? QRScanUserVerifyActionHandler)?.isDialogShowing().isTrueSafe()) {
            return
        }
        launchUi {
            // A mismatch reloads the activity. On a match this same callback becomes the failure
            // handler, so a failed request also reloads.
            compareFingerprint(code) {
                this@UserVerifyActivity.reloadActivity()
            }
        }
    }

    private fun compareFingerprint(transmittedFingerprint: String, onError: () -> Unit = EmptyErrorCallback) {
        // The comparison is exact and case-sensitive, and a blank code never matches. For example,
        // a code that differs from getHexPrefix() by one character shows the error toast.
        val compared = transmittedFingerprint.isNotBlank() && transmittedFingerprint == publicKeyFingerprint.getHexPrefix()
        if (compared) {
            showToast(this, R.string.toast_user_verification_success)
            // Despite its name, onVerified is called only when the request fails or returns no
            // data.
            requestVerification(onVerified = onError)
        } else {
            showToast(this, R.string.toast_user_verification_error)
            onError()
        }
    }

    @UiThread
    private fun requestVerification(onVerified: () -> Unit = EmptyRetryCallback) {
        viewModel.verifyUserFingerprint(userId, publicKeyFingerprint).observe(this) {
            // Loading emissions are skipped, so the observer acts only on the final result.
            if (it.isLoading()) return@observe
            // A result that is not an error but has null data is still treated as a failure.
            if (it.isError() || it.data == null) {
                it.showMessage(this)
                onVerified()
            } else {
                finish()
            }
        }
    }

    private object EmptyErrorCallback : () -> Unit {
        override fun invoke() = Unit
    }

    private object EmptyRetryCallback : () -> Unit {
        override fun invoke() = Unit
    }

    override fun handleBackPress(): Boolean {
        // Shows a blocking error and returns false when the user id is invalid or the fingerprint
        // never arrived. Any other case falls through to the default back handling.
        if (!userId.isValidId() || !this::publicKeyFingerprint.isInitialized) {
            // The dialog cannot be cancelled, so the only way out is the OK button, which finishes
            // the activity.
            this.createAlertDialogBuilder()
                .setTitle(R.string.error)
                .setMessage(R.string.general_error_try_again)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ ->
                    finish()
                }
                .show()
            return false
        } else {
            return super.handleBackPress()
        }
    }

    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_PUBLIC_KEY = "public_key"
        fun start(context: Context, userID: Long, publicKeyFingerprint: PublicKeyFingerprint) {
            (context as? BaseActivityInterface)?.run {
                // The fingerprint is passed as keyHash, and onCreate reads it back as a byte array
                // to rebuild the PublicKeyFingerprint.
                Intent(context, UserVerifyActivity::class.java)
                    .putExtra(KEY_USER_ID, userID)
                    .putExtra(KEY_PUBLIC_KEY, publicKeyFingerprint.keyHash)
                    .let { context.startActivity(it) }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        (intent.extras)?.let {
            // When the extras are missing, userId stays invalid and the fingerprint stays
            // uninitialised.
            userId = it.getLong(KEY_USER_ID, invalidId())
            it.getByteArray(KEY_PUBLIC_KEY)?.let { rawFingerprint -> publicKeyFingerprint = PublicKeyFingerprint(rawFingerprint) }
        }
        super.onCreate(savedInstanceState)
    }


}
