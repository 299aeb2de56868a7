/*
 * Handles the encryption-password variant of the password-change flow and supplies the checks and
 * UI strings its base model asks for. Once a new password is set, it either re-encrypts and
 * uploads the user keys or only changes the encryption password, depending on the account
 * settings. The policy check asks a hash verification whether the new password passes, and the
 * old-password check tries to decrypt the stored private key with it. Every check returns false on
 * failure after showing a warning or error dialog.
 */
package de.zennolin.messenger.preferences.account.password

import android.content.Context
import androidx.annotation.StringRes
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.extensions.materialAlertDialogBuilder
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.other.extensions.accountSettings
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.zennolin.thwapp.R

class EncryptionPasswordChangeUIModel(
    context: Context,
    onSuccessListener: (Boolean) -> Unit
) : BasePasswordChangeUIModel(context, PasswordType.ENCRYPTION, onSuccessListener) {

    /**
     * Returns false no matter what old password was entered.
     */
    override fun hasValidOldPassword(): Boolean {
        return false
    }

    override suspend fun verifyEncryptionPassword(): Boolean {
        val password = this.password ?: return false

        // the settings decide whether the keys are re-encrypted and uploaded or only the password is changed
        val isValid = if (accountSettings().isKeyRegenerationRequired()) {
            UserKeyUtils.reEncryptAndUploadKeys(password)
        } else {
            UserKeyUtils.changeEncryptionPassword(password)
        }

        // Either branch's Boolean result is the outcome; false shows the key-pair upload error and
        // reports failure.
        if (!isValid) {
            showKeyPairUploadError()
            return false
        }
        return true
    }

    override suspend fun checkPasswordPolicy(): Boolean {
        val password = password ?: return false
        val hashResult = UserKeyUtils.verifyPasswordHash(password)

        // A result counts as failed when it is flagged as an error or carries no data; an attached
        // error goes to handleError, otherwise the null-hash dialog is shown.
        if (hashResult.isError() || hashResult.data == null) {
            hashResult.error?.let { handleError(it) } ?: showPasswordHashNullError()
            return false
        }

        // The data is read as a Boolean that becomes the check's result; false also shows the
        // policy warning.
        val isMaxHashLengthExceeded = hashResult.data as Boolean
        if (!isMaxHashLengthExceeded) {
            warnPasswordPolicy()
        }
        return isMaxHashLengthExceeded
    }

    override suspend fun verifyOldPassword(): Boolean {
        // Missing key info fails without a warning; otherwise a null decryption result is the only
        // sign of a wrong old password.
        val userKeyInfo = fetchUserKeyInfo() ?: return false
        val result = CryptoUtils.decryptKey(
            userKeyInfo.privateKey,
            CryptoUtils.KeyType.PRIVATE_KEY,
            userKeyInfo.getKeyParameters(),
            oldPassword
        )
        if (result == null) { // old password is wrong
            warnPasswordMismatch()
            return false
        }
        return true
    }

    private fun showPasswordHashNullError() {
        // Built on the UI thread and not cancelable, so tapping OK is the only exit and always
        // finishes with false.
        launchUi {
            materialAlertDialogBuilder(context)
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_password_hash_null)
                .setPositiveButton(R.string.ok) { _, _ ->
                    finishWithResult(false)
                }
                .setCancelable(false)
                .show()
        }
    }

    override val passwordHintRes: Int
        get() = R.string.button_password_change_encryption
    override val oldPasswordLabel: String
        get() = context.getString(R.string.hint_password_change_current_pw_encryption)
    override val newPasswordLabel: String
        get() = context.getString(R.string.description_change_encryption_password)
    override val confirmPasswordLabel: String
        get() = context.getString(R.string.hint_password_change_new_pw_encryption)

    @StringRes
    override fun getSuccessMessageRes(): Int = R.string.toast_encryption_password_change_success

    override val workingText: String
        get() = ""

    /**
     * Title text and title resource share one string.
     */
    override fun getTitleRes(): Int = R.string.hint_password_change_confirm_pw_encryption
    override val title: String
        get() = context.getString(R.string.hint_password_change_confirm_pw_encryption)

    @StringRes
    override fun getMismatchWarningRes(): Int = R.string.dialog_encryption_password_incorrect

    @StringRes
    override fun getPasswordPolicyWarningRes(): Int = R.string.dialog_encryption_password_must_be_different
}
