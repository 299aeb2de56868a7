/*
 * Drives the encryption password change in three server steps. checkCurrentPassword loads the
 * private key info and checks that currentPassword opens it. Then the stored password hash is
 * loaded and compared with the new password using BCrypt. Only a differing new password leads to
 * re-uploading the loaded key pair with it. passwordHash is kept on the model between the hash
 * request and verifyPassword. Each failing step clears isInProgress or shows a dialog whose
 * buttons do, and a failed upload offers a retry that restarts at checkCurrentPassword.
 */
package de.weldetia.zennolin.settings.ui.account.password.model

import android.content.Context
import android.view.View

import androidx.annotation.StringRes

import at.favre.lib.crypto.bcrypt.BCrypt

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createThemedAlertDialogBuilder
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo

class EncryptionPasswordChangeUIModel(context: Context) : BasePasswordChangeUIModel(context, PasswordType.ENCRYPTION) {

    @StringRes
    override fun getIncorrectMessageRes(): Int = R.string.dialog_encryption_password_incorrect

    @StringRes
    override fun getSuccessMessageRes(): Int = R.string.toast_encryption_password_change_success

    @StringRes
    override fun getMustBeDifferentMessageRes(): Int =
            R.string.dialog_encryption_password_must_be_different

    /**
     * No warning is shown for this password type: the text is empty and getInputType keeps it
     * hidden. This screen also adds no disabled state to validity.
     */
    override fun getWarningMessage(): String = ""

    override fun getInputType(): Int = View.GONE

    @StringRes
    override fun getButtonTextRes(): Int = R.string.button_password_change_encryption

    override fun getCurrentPasswordHint(): String {
        return context.getString(R.string.hint_password_change_current_pw_encryption)
    }

    override fun getNewPasswordHint(): String {
        return context.getString(R.string.hint_password_change_new_pw_encryption)
    }

    override fun getConfirmPasswordHint(): String {
        return context.getString(R.string.hint_password_change_confirm_pw_encryption)
    }

    override fun getDescription(): String {
        return context.getString(R.string.description_change_encryption_password)
    }

    /**
     * Sends the key pair already loaded on the user information together with the new password;
     * the callback's success flag goes to onKeyUploadResult.
     */
    fun updateEncryptionKeys() {
        val information = userInformation
        val privKey = information.loadedPrivateKey
        val pubKey = information.publicKey
        UserKeyUtils.uploadKeyPair(privKey, pubKey, password, false) {
            val model = this
            model.onKeyUploadResult(it)
        }
    }

    /**
     * Null until onHashLoaded stores the server hash; after that it stays set on this model, also
     * across retries.
     */
    private var passwordHash: String? = null

    /**
     * Needs passwordHash to be loaded; when it is still null, the hash-null dialog appears
     * instead, and its OK button clears isInProgress.
     */
    fun verifyPassword() {
        if (passwordHash == null) {
            showHashNullDialogAsync()
            return
        }

        //Verify that current and new password are not the same
        val verifyer = BCrypt.verifyer(BCrypt.Version.VERSION_2Y)
        // The null check above has already returned when passwordHash is null.
        val hashChars = passwordHash!!.toCharArray()
        // A verified result means the new password matches the stored hash, so nothing is uploaded
        // and the must-be-different warning ends the flow.
        val skewResult = verifyer.verify(password.toCharArray(), hashChars)
        if (skewResult.verified) {
            isInProgress = false
            showMustBeDifferentWarningAsync()
        } else {
            updateEncryptionKeys()
        }
    }

    /**
     * On failure isInProgress stays true until the retry/abort dialog decides.
     */
    private fun onKeyUploadResult(success: Boolean) {
        if (success) {
            isInProgress = false
            showSuccessToastAsync()
        } else {
            showKeyUploadErrorDialogAsync()
        }
    }

    /**
     * First step: marks the model busy and loads the private key info; both outcomes arrive in the
     * private handlers below.
     */
    override fun checkCurrentPassword() {
        isInProgress = true
        val model = this
        ConnectionUtils.getConnection().encryptConn.getPrivateKey({ onKeyInfoLoaded(model, it) }, { onKeyInfoError(model, it) })
    }

    /**
     * Here currentPassword is the value tried against the private key; password is what later gets
     * uploaded.
     */
    private fun onKeyInfoLoaded(model: EncryptionPasswordChangeUIModel, userKeyInfo: UserKeyInfo?) {
        //The current password is correct if it decrypts the private key (stored as the upload wrapped it)
        if (UserKeyUtils.isPasswordValid(model.currentPassword, userKeyInfo)) {
            val model = this
            // The hash is requested only after the current password checks out, so a wrong current
            // password never reaches the BCrypt comparison.
            ConnectionUtils.getConnection().encryptConn.getPasswordHash({ onHashLoaded(model, it) }, { onHashError(model, it) })
        } else {
            isInProgress = false
            showIncorrectPasswordDialogAsync()
        }
    }

    private fun onHashLoaded(model: EncryptionPasswordChangeUIModel, hash: String) {
        model.passwordHash = hash
        verifyPassword()
    }

    private fun onHashError(model: EncryptionPasswordChangeUIModel, error: Error) {
        model.isInProgress = false
        model.showError(error)
    }

    private fun onKeyInfoError(model: EncryptionPasswordChangeUIModel, error: Error) {
        model.isInProgress = false
        model.showError(error)
    }

    /**
     * Non-cancelable, so its OK button, the only way out, clears isInProgress.
     */
    private fun showHashNullDialogAsync() {
        val model = this
        GUIUtils.runOnUiThreadOrMain {
            model.context.createThemedAlertDialogBuilder()
                    .setTitle(R.string.error)
                    .setMessage(R.string.dialog_password_hash_null)
                    .setPositiveButton(R.string.ok, { _, _ ->
                        model.isInProgress = false
                    })
                    .setCancelable(false)
                    .show()
        }
    }
}
