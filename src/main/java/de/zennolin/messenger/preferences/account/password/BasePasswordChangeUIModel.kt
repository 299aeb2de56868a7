/*
 * Drives a password change screen through data binding. Subclasses supply the labels, the message
 * resources and three checks, and startPasswordChange runs those checks in order (old password,
 * policy, encryption password), stopping at the first that fails. The inherited isWorking flag
 * blocks a second run while one is in progress. It also keeps submit disabled, and it is cleared
 * when a check fails or before success is reported. On success the listener receives true and a
 * toast shows the subclass's success message, while the helper methods post error and warning
 * dialogs through GUIUtils.runOnUiThreadOrMain.
 */
package de.zennolin.messenger.preferences.account.password

import android.content.Context
import androidx.annotation.AnyThread
import androidx.databinding.Bindable
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.extensions.createAlertDialog
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.start.password.policy.PasswordPolicyUIModel
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.zennolin.thwapp.R

abstract class BasePasswordChangeUIModel(
    override val context: Context,
    override val passwordType: PasswordType,
    val onSuccessListener: (Boolean) -> Unit
) : PasswordPolicyUIModel(context, passwordType, true) {

    /**
     * This is the second new-password field, and submit stays disabled while it is blank or
     * whitespace only.
     */
    @Bindable
    var password2 = ""
        set(value) {
            field = value
            // data binding id of password2
            notifyPropertyChanged(553)
        }

    abstract fun getTitle(): String

    abstract fun getTitleRes(): Int

    /**
     * The Bindable list makes the binding re-evaluate this whenever any listed property changes.
     * For example, with password and passwordConfirm both "abc1", a non-blank password2, a
     * policy-valid password and no work running, it gives true. A passwordConfirm of "abc2"
     * instead gives false.
     */
    @Bindable("oldPassword", "password", "password2", "passwordConfirm", "working")
    override fun isSubmitEnabled(): Boolean {
        return password2.isNotBlank() && passwordConfirm == password && isPasswordValid() && !isWorking
    }

    abstract fun getOldPasswordLabel(): String

    abstract fun getNewPasswordLabel(): String

    abstract fun getConfirmPasswordLabel(): String

    abstract fun getPasswordHintRes(): Int

    abstract fun getPasswordPolicyWarningRes(): Int

    abstract fun getMismatchWarningRes(): Int

    abstract fun getSuccessMessageRes(): Int

    abstract fun getWorkingText(): String

    /**
     * Checks if old password is valid
     * @return true if password is valid, false if not
     */
    abstract suspend fun verifyOldPassword(): Boolean

    /**
     * Checks if old password is valid
     * @return true if password is valid, false if not
     */
    abstract fun hasValidOldPassword(): Boolean

    /**
     * Checks whether a new password, according to the password policy is valid or not
     * @return true if the password is valid, or false if not
     */
    abstract suspend fun checkPasswordPolicy(): Boolean

    /**
     * Checks whether the encryption password is correct or not
     * @return true if correct, or false if not
     */
    abstract suspend fun verifyEncryptionPassword(): Boolean

    /**
     * The error is logged first and then shown to the user through GUIUtils.
     */
    @AnyThread
    fun handleError(error: Error) {
        error.logApiError()
        GUIUtils.showError(context, error)
    }

    /**
     * Dialogs have to be shown on the main thread, and this can be reached from background work,
     * so the dialog is posted instead of shown directly.
     */
    fun showKeyPairUploadError() {
        GUIUtils.runOnUiThreadOrMain { showKeyPairUploadErrorDialog() }
    }

    private fun showKeyPairUploadErrorDialog() {
        // The dialog is not cancelable, so the user must choose retry, which calls
        // startPasswordChange again, or abort, which clears isWorking so submit can enable again.
        context.createAlertDialog()
            .setTitle(R.string.error)
            .setMessage(R.string.dialog_upload_key_pair_error)
            .setPositiveButton(R.string.retry) { _, _ ->
                startPasswordChange()
            }
            .setNegativeButton(R.string.abort) { _, _ ->
                isWorking = false
            }
            .setCancelable(false)
            .show()
    }

    private fun showPasswordHashNullError() {
        launchUi {
            context.createAlertDialog()
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_password_hash_null)
                .setPositiveButton(R.string.ok) { _, _ -> isWorking = false }
                .setCancelable(false)
                .show()
        }
    }

    @AnyThread
    fun notifySuccess() {
        GUIUtils.runOnUiThreadOrMain { showToast(context, getSuccessMessageRes()) }
    }

    /**
     * Returns null after reporting the error if the fetch failed or gave no body. The reported
     * error comes from the ApiErrorResponse when the response is one; otherwise it is an
     * UnknownError tagged "GetKeypair".
     */
    suspend fun fetchUserKeyInfo(): UserKeyInfo? {
        val response = UserKeyUtils.fetchKeyPair()
        val info = response.getResponseIfSuccessful()
        if (response.isError || info == null) {
            handleError((response as? ApiErrorResponse)?.getErrorIfError()
                ?: UnknownError("GetKeypair"))
            return null
        }
        return info
    }

    fun startPasswordChange() {
        // Prevent being executed twice
        if (isWorking) {
            return
        }
        // The flag is set before the coroutine starts, so a second tap during the suspending
        // checks hits the guard above.
        isWorking = true
        // Check if the user has entered his old password correctly
        launchIO {
            // A false result only clears isWorking and ends the coroutine, so the later checks are
            // skipped. For example, a policy failure means verifyEncryptionPassword is never
            // called.
            if (!verifyOldPassword()) {
                isWorking = false
                return@launchIO
            }
            if (!checkPasswordPolicy()) {
                isWorking = false
                return@launchIO
            }
            if (!verifyEncryptionPassword()) {
                isWorking = false
                return@launchIO
            }
            // isWorking is cleared before the listener is called with true, and notifySuccess
            // posts the toast to the UI thread because this runs inside the coroutine.
            isWorking = false
            onSuccessListener(true)
            notifySuccess()
        }
    }

    @AnyThread
    fun warnPasswordPolicy() {
        GUIUtils.runOnUiThreadOrMain { showPasswordPolicyDialog() }
    }

    /**
     * The dialog is not cancelable, and the OK button has no action beyond closing it.
     */
    private fun showPasswordPolicyDialog() {
        context.createAlertDialog()
            .setTitle(R.string.warning)
            .setMessage(getPasswordPolicyWarningRes())
            .setPositiveButton(R.string.ok, null)
            .setCancelable(false)
            .show()
    }

    fun warnPasswordMismatch() {
        GUIUtils.runOnUiThreadOrMain { showPasswordMismatchDialog() }
    }

    /**
     * Unlike the policy warning, this dialog can be dismissed with back or an outside tap, because
     * setCancelable is never called.
     */
    private fun showPasswordMismatchDialog() {
        context.createAlertDialog()
            .setTitle(R.string.warning)
            .setMessage(getMismatchWarningRes())
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
