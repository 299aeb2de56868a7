/*
 * Drives the account password change in three server steps. Submitting runs checkCurrentPassword,
 * which authenticates the stored email with the current password. Next the new password is tried
 * against the server's private key, and only then is the change request sent. Each server callback
 * goes to a private handler that clears isInProgress when the flow stops and shows a toast, dialog
 * or API error. Company settings or LDAP login can disable the screen; isChangeDisabled then
 * blocks submitting through getIsValid and isIdle and drives the warning's visibility through
 * getInputType.
 */
package de.weldetia.zennolin.settings.ui.account.password.model

import android.content.Context

import androidx.annotation.StringRes

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.extensions.createThemedAlertDialogBuilder
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.other.extensions.companySettings
import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.params.account.NewPasswordData
import de.weldetia.zennolin_api.params.register.CheckAuthData

class AccountPasswordChangeUIModel(context: Context) :
    BasePasswordChangeUIModel(context, PasswordType.ACCOUNT) {

    @StringRes
    override fun getIncorrectMessageRes(): Int = R.string.dialog_account_password_incorrect

    @StringRes
    override fun getSuccessMessageRes(): Int = R.string.toast_account_password_change_success

    @StringRes
    override fun getMustBeDifferentMessageRes(): Int =
            R.string.dialog_account_password_must_be_different

    /**
     * The company setting is checked first. An LDAP user at a company that forbids changes
     * therefore sees only the company warning; when neither applies, the warning is empty.
     */
    override fun getWarningMessage(): String = when {
        !companySettings.canChangePassword -> { context.getString(R.string.warning_account_password_change_disabled_company) }
        userInformation.isLdapLogin -> { context.getString(R.string.warning_account_password_change_disabled_ldap) }
        else -> ""
    }

    @StringRes
    override fun getButtonTextRes(): Int = R.string.button_password_change_account

    override fun getCurrentPasswordHint(): String {
        return context.getString(R.string.hint_password_change_current_pw_account)
    }

    override fun getNewPasswordHint(): String {
        return context.getString(R.string.hint_password_change_new_pw_account)
    }

    override fun getConfirmPasswordHint(): String {
        return context.getString(R.string.hint_password_change_confirm_pw_account)
    }

    override fun getDescription(): String {
        return context.getString(R.string.description_change_account_password)
    }

    /**
     * Adds the disabled state to the base validity, so submitting stays off whenever
     * isChangeDisabled is true, even with otherwise valid input.
     */
    override fun getIsValid(): Boolean {
        return super.getIsValid() && !isChangeDisabled
    }

    /**
     * Input stays disabled for company or LDAP restrictions, not only while a request runs.
     */
    override val isIdle: Boolean
        get() = super.isIdle && !isChangeDisabled

    override fun getInputType(): Int = isChangeDisabled.booleanToVisibleOrGone()

    /**
     * True when the company forbids password changes or the user logs in via LDAP; either case
     * alone is enough.
     */
    val isChangeDisabled: Boolean
        get() = !companySettings.canChangePassword || userInformation.isLdapLogin

    /**
     * The argument order is (currentPassword, password). This matches checkCurrentPassword, which
     * authenticates with currentPassword and tests the private key with password.
     */
    fun changePassword() {
        val data = NewPasswordData(currentPassword, password)

        val model = this
        // A true result ends the flow. A false result leaves isInProgress set until the
        // retry/abort dialog decides, and a request error clears it.
        ConnectionUtils.getConnection().accountConn.changePassword(data, { onPasswordChanged(model, it) }, {
            onChangeError(model, it)
        })
    }

    /**
     * If a private key was loaded earlier, it is set again on the user information before the
     * toast; with none loaded, that step is skipped.
     */
    private fun onPasswordChanged(model: AccountPasswordChangeUIModel, success: Boolean) {
        if (success) {
            val information = userInformation
            if (information.loadedPrivateKey != null) {
                information.setPrivateKey(information.loadedPrivateKey)
            }
            model.isInProgress = false
            model.showSuccessToastAsync()
        } else {
            // isInProgress stays true here; the dialog's retry restarts from checkCurrentPassword,
            // and abort clears it.
            model.showChangeErrorDialogAsync()
        }
    }

    private fun onChangeError(model: AccountPasswordChangeUIModel, error: Error) {
        model.isInProgress = false
        model.showError(error)
    }

    /**
     * Second step after a successful auth check: loads the private key info so that
     * onKeyInfoLoaded can try the new password on it.
     */
    fun verifyKeyInfo() {
        val model = this
        ConnectionUtils.getConnection().encryptConn.getPrivateKey({ onKeyInfoLoaded(model, it) }, { onKeyInfoError(model, it) })
    }

    private fun onKeyInfoLoaded(model: AccountPasswordChangeUIModel, userKeyInfo: UserKeyInfo?) {
        // If the new password already opens the stored private key, the flow stops with the
        // must-be-different warning and nothing is sent; otherwise it goes on to changePassword.
        val privKey = CryptoUtils.importKeyWithPassword(
                userKeyInfo?.privateKey,
                CryptoUtils.keyTypes.privateKey,
                model.password
        )
        if (privKey != null) {
            model.isInProgress = false
            model.showMustBeDifferentWarningAsync()
        } else {
            model.changePassword()
        }
    }

    private fun onKeyInfoError(model: AccountPasswordChangeUIModel, error: Error) {
        model.isInProgress = false
        model.showError(error)
    }

    /**
     * First step of the flow: marks the model busy, then authenticates the stored email with
     * currentPassword. Success leads to verifyKeyInfo; a false result or an auth_failed error
     * shows the incorrect-password dialog.
     */
    override fun checkCurrentPassword() {
        isInProgress = true
        val data = CheckAuthData(Settings.getInstance().userInformation.email, currentPassword)

        val model = this
        // The second and third callback values are ignored; only the success flag decides.
        ConnectionUtils.getConnection().registerConn.checkAuth(data, { success, _, _ ->
            onCheckAuthResult(
                model,
                success
            )
        }, {
            onCheckAuthError(
                model,
                it
            )
        })
    }

    private fun onCheckAuthResult(model: AccountPasswordChangeUIModel, success: Boolean) {
        if (success) {
            model.verifyKeyInfo()
        } else {
            model.isInProgress = false
            model.showIncorrectPasswordDialogAsync()
        }
    }

    private fun onCheckAuthError(model: AccountPasswordChangeUIModel, error: Error) {
        model.isInProgress = false
        // Only an exact auth_failed message counts as a wrong password; any other message takes
        // the generic API error path.
        if (error.message == "auth_failed") {
            //Incorrect password
            model.showIncorrectPasswordDialogAsync()
        } else {
            //Unexpected error
            model.showError(error)
        }
    }

    /**
     * The dialog is non-cancelable, so the user must pick a button. Retry reruns the whole check
     * from the current password, and abort clears isInProgress.
     */
    private fun showChangeErrorDialogAsync() {
        val model = this
        GUIUtils.runOnUiThreadOrMain {
            context.createThemedAlertDialogBuilder()
                    .setTitle(R.string.error)
                    .setMessage(R.string.dialog_account_password_change_error)
                    .setPositiveButton(R.string.retry) { _, _ ->
                        model.checkCurrentPassword()
                    }
                    .setNegativeButton(R.string.abort) { _, _ ->
                        model.isInProgress = false
                    }
                    .setCancelable(false)
                    .show()
        }
    }
}
