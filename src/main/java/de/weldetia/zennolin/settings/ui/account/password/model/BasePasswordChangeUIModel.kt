/*
 * Holds the state and dialogs shared by both password-change screens on top of
 * PasswordPolicyUIModel. Subclasses supply texts and resource ids and implement
 * checkCurrentPassword, which the submit alias starts. currentPassword, together with password,
 * passwordConfirmation and isInProgress from the parent, decides getIsValid, and the data binding
 * reads everything through the alias getters. The show helpers post their toast or dialog through
 * GUIUtils.runOnUiThreadOrMain, so server callbacks can call them from any thread. Before a
 * dialog, subclasses either clear isInProgress or show a non-cancelable dialog whose buttons clear
 * it or restart the flow.
 */
package de.weldetia.zennolin.settings.ui.account.password.model

import android.content.Context
import android.text.Spannable

import androidx.annotation.AnyThread
import androidx.annotation.StringRes
import androidx.databinding.Bindable

import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createThemedAlertDialogBuilder
import de.weldetia.zennolin.extensions.showLongToast
import de.weldetia.zennolin.model.PasswordPolicyUIModel
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error

abstract class BasePasswordChangeUIModel(
        override val context: Context,
        override val passwordType: PasswordType
) : PasswordPolicyUIModel(context, passwordType, true) {

    @StringRes
    abstract fun getIncorrectMessageRes(): Int

    @StringRes
    abstract fun getSuccessMessageRes(): Int

    @StringRes
    abstract fun getMustBeDifferentMessageRes(): Int

    abstract fun getWarningMessage(): String

    abstract fun getDescription(): String

    abstract fun getCurrentPasswordHint(): String

    abstract fun getNewPasswordHint(): String

    abstract fun getConfirmPasswordHint(): String

    @StringRes
    abstract fun getButtonTextRes(): Int

    // Visibility of the warning message
    abstract fun getInputType(): Int

    /**
     * Starts the subclass's check-and-change flow. It is also the target of the retry buttons
     * below, so it has to restart the flow from the beginning each time it runs.
     */
    abstract fun checkCurrentPassword()

    /**
     * This is false while a request is running, which blocks double submits. A blank currentPassword
     * or mismatched confirmation also makes it false.
     */
    @Bindable
    open fun getIsValid(): Boolean =
            !currentPassword.isBlank() && passwordConfirmation == password && isPasswordValid && !isInProgress

    @Bindable
    var currentPassword: String = ""
        set(value) {
            field = value
            // Notifies data binding (the binding reads this field as oldPassword), which also
            // refreshes the button validity.
            notifyPropertyChanged(BR.oldPassword)
        }

    // the change password binding reads these under its own names
    fun getErrorText(): String = getDescription()
    fun getPolicyText(): String = getWarningMessage()
    fun getPolicyTextVisibility(): Int = getInputType()
    fun getButtonText(): Int = getButtonTextRes()
    fun getNewPasswordRepeatHint(): String = getConfirmPasswordHint()
    fun getSubtitle(): Spannable = passwordHint
    fun isChangeAllowed(): Boolean = getIsValid()
    fun isInputEnabled(): Boolean = isIdle
    fun getProgressBarVisibility(): Int = progressVisibility
    fun prepareBinding(): Boolean = isInProgress
    /**
     * The submit entry point; each subclass's checkCurrentPassword sets isInProgress and starts
     * its server requests.
     */
    fun onSubmitClicked() = checkCurrentPassword()

    /**
     * Hands the error first to ComponentUtils.handleApiError, then to GUIUtils.showApiError with
     * this model's context; callers clear isInProgress before calling it.
     */
    @AnyThread
    fun showError(error: Error) {
        ComponentUtils.handleApiError(error)
        GUIUtils.showApiError(context, error)
    }

    /**
     * Used after a failed key upload. Retry reruns checkCurrentPassword from the start and abort
     * clears isInProgress; the dialog cannot be dismissed any other way.
     */
    fun showKeyUploadErrorDialogAsync() {
        GUIUtils.runOnUiThreadOrMain {
            val model = this

            model.context.createThemedAlertDialogBuilder()
                    .setTitle(R.string.error)
                    .setMessage(R.string.dialog_upload_key_pair_error)
                    .setPositiveButton(R.string.retry, { _, _ ->
                        model.checkCurrentPassword()
                    })
                    .setNegativeButton(R.string.abort, { _, _ ->
                        model.isInProgress = false
                    })
                    .setCancelable(false)
                    .show()
        }
    }

    @AnyThread
    fun showSuccessToastAsync() {
        GUIUtils.runOnUiThreadOrMain {
            val model = this
            // The message resource comes from the subclass, so each screen shows its own success
            // text.
            model.context.showLongToast(model.getSuccessMessageRes())
        }
    }

    @AnyThread
    fun showMustBeDifferentWarningAsync() {
        GUIUtils.runOnUiThreadOrMain {
            val model = this

            // Non-cancelable, with only an OK button that does nothing more; callers clear
            // isInProgress before showing it.
            model.context.createThemedAlertDialogBuilder()
                    .setTitle(R.string.warning)
                    .setMessage(model.getMustBeDifferentMessageRes())
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .show()
        }
    }

    fun showIncorrectPasswordDialogAsync() {
        GUIUtils.runOnUiThreadOrMain {
            val model = this

            // This dialog can be dismissed because no state waits on its button; callers clear
            // isInProgress first.
            model.context.createThemedAlertDialogBuilder()
                    .setTitle(R.string.warning)
                    .setMessage(model.getIncorrectMessageRes())
                    .setPositiveButton(R.string.ok, null)
                    .show()
        }
    }
}
