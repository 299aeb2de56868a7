/*
 * Backs the form where the user sets an encryption password, either to generate a first key pair
 * or to reset an existing one. requestEncryptionHash fetches the stored bcrypt hash, and
 * verifyPassword compares it with the typed password. A match only warns that the new password
 * must differ. A mismatch goes straight to key generation on first setup, or asks for confirmation
 * on reset. A 4096-bit RSA pair is then generated on a background executor and uploaded with the
 * password. Success calls onFinish, and failure offers a retry. isInProgress drives the submit
 * button and the activity's progress indicator throughout.
 */
package de.weldetia.zennolin.fragments.crypto.model

import android.content.Context
import androidx.databinding.Bindable
import at.favre.lib.crypto.bcrypt.BCrypt
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createThemedAlertDialogBuilder
import de.weldetia.zennolin.fragments.crypto.ui.GenerateEncryptionKeyFragment
import de.weldetia.zennolin.globals.ThreadPoolManager
import de.weldetia.zennolin.model.PasswordPolicyUIModel
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.other.extensions.myUserInformation
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.connection.Error
import java.security.KeyPair

/**
 * The third superclass argument is true when isNeedsGenerateKeyPair is false. It is read once,
 * when the model is built.
 */
class GenerateEncryptionKeyUIModel(override val context: Context, val activityCallbacks: GenerateEncryptionKeyFragment.ActivityCallbacks) :
    PasswordPolicyUIModel(context, PasswordType.ENCRYPTION, !myUserInformation().isNeedsGenerateKeyPair) {

    /**
     * Every setter in this class ends in updateSubmitState, so button enablement is recomputed on
     * each change. The progress callback receives the value just stored.
     */
    override var isInProgress: Boolean
        @Bindable get() = super.isInProgress
        set(value) {
            super.isInProgress = value
            updateSubmitState()
            activityCallbacks.onProgressChanged(isInProgress)
        }

    override var password: String
        @Bindable get() = super.password
        set(value) {
            super.password = value
            updateSubmitState()
        }

    override var passwordConfirmation: String
        @Bindable get() = super.passwordConfirmation
        set(value) {
            super.passwordConfirmation = value
            updateSubmitState()
        }

    /**
     * For example, password "abc", confirmation "abc", a policy-valid password and no running
     * request give true. Any running request disables submit and blocks a second submission.
     */
    fun isFormValid(): Boolean {
        return password.isNotEmpty() && password == passwordConfirmation && isPasswordValid && !isInProgress
    }

    fun getConfirmPasswordHint(): String {
        return if (myUserInformation().isNeedsGenerateKeyPair)
            context.getString(R.string.hint_generate_encryption_password_confirm)
        else context.getString(R.string.hint_reset_encryption_password_confirm)
    }

    fun getPasswordInputHint() = if (myUserInformation().isNeedsGenerateKeyPair)
        context.getString(R.string.hint_generate_encryption_password)
    else context.getString(R.string.hint_reset_encryption_password)

    fun updateSubmitState() {
        activityCallbacks.onPositiveButtonChanged(isFormValid())
    }

    /**
     * Progress is set before the request, so the button is already disabled while the server
     * answers.
     */
    fun requestEncryptionHash() {
        isInProgress = true
        ConnectionUtils.getConnection().getEncryptConn().getPasswordHash({ onHashReceived(it) }, { onHashError(it) })
    }

    /**
     * This is assigned only in onHashReceived and read in verifyPassword. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var hash: String

    private fun onHashReceived(hash: String) {
        this.hash = hash
        verifyPassword()
    }

    private fun onHashError(error: Error) {
        isInProgress = false
        showConnectionError(error)
    }

    private fun showConnectionError(error: Error) {
        ComponentUtils.handleApiError(error)
        GUIUtils.showError(context, error)
    }

    /**
     * Only the match branch clears isInProgress here. The other branches keep it true until a
     * dialog button or the upload result resets it.
     */
    private fun verifyPassword() {
        val result: BCrypt.Result = BCrypt.verifyer(BCrypt.Version.VERSION_2Y).verify(password.toCharArray(), hash.toCharArray())
        if (result.verified) {
            isInProgress = false
            showDifferentPasswordWarning()
        } else {
            // In reset mode the user must first confirm. On first setup, generation starts without
            // a dialog.
            if (!myUserInformation().isNeedsGenerateKeyPair) // forgotten password
                showForgottenDialog()
            else
                generateKeyPair()
        }
    }

    private fun showForgottenDialog() {
        GUIUtils.runOnUiThreadOrMain { buildForgottenDialog(this) }
    }

    /**
     * The guard avoids a repeat assignment, which would fire the setter callbacks again.
     * Generation runs on the executor so the calling thread is not held during key creation.
     */
    private fun generateKeyPair() {
        if (!isInProgress) {
            isInProgress = true
        }

        ThreadPoolManager.getDefaultExecutor().execute { generateKeyPairInBackground(this) }
    }

    private fun showUploadErrorDialog(keyPair: KeyPair) {
        GUIUtils.runOnUiThreadOrMain { buildUploadErrorDialog(this, keyPair) }
    }

    private fun showDifferentPasswordWarning() {
        GUIUtils.runOnUiThreadOrMain { buildDifferentPasswordWarning(this) }
    }

    /**
     * This is reached from the background executor after generation, or from the retry button. The
     * last argument is true in reset mode.
     */
    private fun uploadKeyPair(keyPair: KeyPair) {
        if (!isInProgress)
            isInProgress = true
        val privateKey = keyPair.private
        val publicKey = keyPair.public
        UserKeyUtils.uploadKeyPair(privateKey, publicKey, password, !myUserInformation().isNeedsGenerateKeyPair) {
            onKeyUploaded(this, keyPair, it)
        }
    }

    companion object {

        /**
         * Clearing the flag on success means later hints and verifyPassword take the reset path.
         */
        private fun onKeyUploaded(model: GenerateEncryptionKeyUIModel, keyPair: KeyPair, success: Boolean) {
            model.isInProgress = false
            if (success) {
                myUserInformation().isNeedsGenerateKeyPair = false
                model.activityCallbacks.onFinish()
            } else model.showUploadErrorDialog(keyPair)
        }

        private fun generateKeyPairInBackground(model: GenerateEncryptionKeyUIModel) {
            // A null pair only ends progress. No dialog is shown, so the user can simply submit
            // again.
            val keyPair = CryptoUtils.generateRsaKeyPair(4096)
            if (keyPair == null) model.isInProgress = false
            else model.uploadKeyPair(keyPair)
        }

        /**
         * The dialog cannot be cancelled, so the user must pick retry or abort. Retry re-uploads
         * the same pair rather than generating a new one.
         */
        private fun buildUploadErrorDialog(model: GenerateEncryptionKeyUIModel, keyPair: KeyPair) {
            model.context.createThemedAlertDialogBuilder()
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_upload_key_pair_error)
                .setPositiveButton(R.string.retry) { _, _ -> model.uploadKeyPair(keyPair) }
                .setNegativeButton(R.string.abort) { _, _ -> model.isInProgress = false }
                .setCancelable(false)
                .show()
        }

        /**
         * Reset regenerates the key pair, while cancel only ends progress and leaves the existing
         * keys untouched.
         */
        private fun buildForgottenDialog(model: GenerateEncryptionKeyUIModel) {
            model.context.createThemedAlertDialogBuilder()
                .setTitle(R.string.encryption_generate_forgotten_dialog_title)
                .setMessage(R.string.encryption_generate_forgotten_dialog_decription)
                .setPositiveButton(R.string.reset) { _, _ -> model.generateKeyPair() }
                .setNegativeButton(R.string.cancel) { _, _ -> model.isInProgress = false }
                .setCancelable(false)
                .show()
        }

        /**
         * isInProgress is already false when this dialog appears. The null listener lets OK simply
         * dismiss it.
         */
        private fun buildDifferentPasswordWarning(model: GenerateEncryptionKeyUIModel) {
            model.context.createThemedAlertDialogBuilder()
                .setTitle(R.string.warning)
                .setMessage(R.string.dialog_encryption_password_must_be_different)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .show()
        }
    }

}
