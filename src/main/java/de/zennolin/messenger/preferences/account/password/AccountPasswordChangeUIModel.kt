/*
 * Supplies account-specific rules for the shared password change flow. verifyOldPassword checks
 * the current password with the server, checkPasswordPolicy tests the new password against the
 * stored private key, and verifyEncryptionPassword sends the actual change request. Each step
 * shows its own warning, error or retry dialog before returning false. The labels and resource ids
 * below feed the base class's UI. Editing is disabled for LDAP logins or when the company forbids
 * password changes, and workingText explains which case applies.
 */
package de.zennolin.messenger.preferences.account.password

import android.content.Context

import androidx.annotation.StringRes

import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.other.extensions.currentCompany
import de.weldetia.zennolin.other.extensions.currentUserInformation
import de.weldetia.zennolin.other.extensions.getColorFromAttr
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.connection.changePassword
import de.weldetia.zennolin_api.connection.checkAuth
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.account.NewPasswordData
import de.weldetia.zennolin_api.params.register.CheckAuthData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.zennolin.messenger.settings.Settings
import de.zennolin.thwapp.R

class AccountPasswordChangeUIModel(
    context: Context,
    onSuccessListener: (Boolean) -> Unit
) : BasePasswordChangeUIModel(context, PasswordType.ACCOUNT, onSuccessListener) {

    private fun showChangeErrorDialog() {
        // The dialog is built on the UI thread because it is reached from suspend code. Retry
        // restarts the whole change, abort only clears the working state, and setCancelable(false)
        // forces the user to pick one of the two.
        GUIUtils.runOnUiThreadOrMain {
            createDialogBuilder(context)
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_account_password_change_error)
                .setPositiveButton(R.string.retry) { _, _ -> startPasswordChange() }
                .setNegativeButton(R.string.abort) { _, _ -> setWorking(false) }
                .setCancelable(false)
                .show()
        }
    }

    override fun hasValidOldPassword(): Boolean {
        // True means the password cannot be changed here, either because the login is LDAP or
        // because the company does not allow it; the enabled flags below negate this value.
        return currentUserInformation().isLdapLogin || !currentCompany().canChangePassword
    }

    override suspend fun verifyEncryptionPassword(): Boolean {
        val data = NewPasswordData(currentPassword, password ?: "")
        val response = ConnectionUtils.getConnection().accountConn.changePassword(data)
        val success = response.data
        // A transport or API error, or a missing body, goes to handleError; a body of false means
        // the server refused the change, which offers a retry; only true returns success.
        if (response.isError || success == null) {
            // Responses that are not API errors get a generic error tagged with the call name.
            val error = (response as? ApiErrorResponse)?.error ?: Error.UnknownError("changePassword")
            handleError(error)
        } else if (!success) {
            showChangeErrorDialog()
        } else {
            return true
        }
        return false
    }

    /**
     * The colour is read once, from the context's theme attribute, when the model is constructed.
     */
    override protected val successColor: Int = getColorFromAttr(context, R.attr.passwordPolicySuccessColor)

    override suspend fun checkPasswordPolicy(): Boolean {
        // Without key info this check returns false; any message from deserializing the private
        // key with the new password counts as a failure and shows the policy warning.
        val keyInfo = fetchUserKeyInfo() ?: return false
        val passwordPolicyMessage = CryptoUtils.deserializeKey(
            keyInfo.privateKey,
            CryptoUtils.KeyType.PRIVATE_KEY,
            keyInfo.keyFormat,
            password ?: ""
        )
        if (passwordPolicyMessage != null) {
            warnPasswordPolicy()
            return false
        }
        return true
    }

    override suspend fun verifyOldPassword(): Boolean {
        val data = CheckAuthData(
            Settings.getInstance().userInformation.email,
            currentPassword
        )
        val response = ConnectionUtils.getConnection().registerConn.checkAuth(data)
        val result = response.data
        // Every failure case enters this branch, including a body whose isSuccess is false.
        if (response.isError || result == null || !result.isSuccess) {
            val error = (response as? ApiErrorResponse)?.error ?: Error.UnknownError("checkAuth")
            // An "auth_failed" code, or a success flag that satisfies isFalse(), is reported as a
            // wrong current password; every other failure goes through the generic error handler.
            if (error.code != "auth_failed" && !result?.isSuccess.isFalse()) {
                handleError(error)
            } else {
                warnPasswordMismatch()
            }
        } else {
            return true
        }
        return false
    }

    override val passwordHintRes: Int
        get() = R.string.button_password_change_account

    override val titleRes: Int
        get() = R.string.hint_password_change_confirm_pw_account

    override val oldPasswordLabel: String
        get() = context.getString(R.string.hint_password_change_current_pw_account)

    override val newPasswordLabel: String
        get() = context.getString(R.string.description_change_account_password)

    override val confirmPasswordLabel: String
        get() = context.getString(R.string.hint_password_change_new_pw_account)

    @get:StringRes
    override val passwordPolicyWarningRes: Int
        get() = R.string.dialog_account_password_must_be_different

    @get:StringRes
    override val mismatchWarningRes: Int
        get() = R.string.dialog_account_password_incorrect

    @get:StringRes
    override val successMessageRes: Int
        get() = R.string.toast_account_password_change_success

    override val title: String
        get() = context.getString(R.string.hint_password_change_confirm_pw_account)

    /**
     * Submit is enabled only when the base rules allow it and the account permits changing the
     * password.
     */
    override val isSubmitEnabled: Boolean
        get() = super.isSubmitEnabled() && !hasValidOldPassword()

    override val isConfirmEnabled: Boolean
        get() = super.isConfirmEnabled && !hasValidOldPassword()

    override val workingText: String
        get() = when {
            currentUserInformation().isLdapLogin -> context.getString(R.string.warning_account_password_change_disabled_ldap)
            currentCompany().canChangePassword -> ""
            else -> context.getString(R.string.warning_account_password_change_disabled_company)
        }
}
