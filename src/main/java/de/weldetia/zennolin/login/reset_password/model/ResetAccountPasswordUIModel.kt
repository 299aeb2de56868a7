/*
 * Holds the state of a reset-password screen: the new password, its confirmation and a loading
 * flag, each exposed to data binding. Each change to any of the three recomputes validity and
 * reports it to the activity callbacks, which enable or disable the action button; loading changes
 * are also reported as progress. changePassword sends the token with both passwords. On success it
 * clears loading on the UI thread, notifies the listener and fires passwordResetListener. On error
 * it clears loading and shows the error.
 */
package de.weldetia.zennolin.login.reset_password.model

import android.content.Context
import androidx.databinding.Bindable
import de.weldetia.zennolin.interfaces.registration.RegistrationActivityInterface
import de.weldetia.zennolin.login.reset_password.ui.ResetAccountPasswordFragment
import de.weldetia.zennolin.model.PasswordPolicyUIModel
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin_api.params.auth.ChangePasswordData

class ResetAccountPasswordUIModel(override val context: Context,
                                  private val passwordPolicy: PasswordPolicy,
                                  private val token: String,
                                  private val activityViewModelCallbacks: ResetAccountPasswordFragment.ActivityViewModelCallbacks,
                                  private val passwordResetListener: () -> Unit) : PasswordPolicyUIModel(context, PasswordType.ACCOUNT, passwordPolicy, true) {

    override var isLoading: Boolean
        @Bindable
        get() = super.isLoading
        set(value) {
            super.isLoading = value
            activityViewModelCallbacks.onProgressChanged(value)
            updateValidity()
        }

    override var password: String
        @Bindable
        get() = super.password
        set(value) {
            super.password = value
            updateValidity()
        }

    override var passwordConfirmation: String
        @Bindable
        get() = super.passwordConfirmation
        set(value) {
            super.passwordConfirmation = value
            updateValidity()
        }

    fun updateValidity() {
        activityViewModelCallbacks.onButtonEnabledChanged(isInputValid())
    }

    /**
     * All four conditions must hold; because of the isLoading check, the button stays disabled
     * while a request is running.
     */
    fun isInputValid(): Boolean {
        return password.isNotEmpty() &&
                password == passwordConfirmation &&
                isPasswordValid &&
                !isLoading
    }

    fun changePassword(actionFinishedListener: RegistrationActivityInterface.OnActionFinishedListener) {
        // Set first so that updateValidity disables the button before the request is sent.
        isLoading = true

        val data = ChangePasswordData(token, password, passwordConfirmation)

        ConnectionUtils.getConnection().authConn.changePassword(data, {
            postActionFinished(this, actionFinishedListener, it)
        }, {
            handleResetError(this, it)
        })
    }

    /**
     * Moves the finishing steps to the UI thread because they change bound state and call UI
     * listeners.
     */
    private fun postActionFinished(model: ResetAccountPasswordUIModel, actionFinishedListener: RegistrationActivityInterface.OnActionFinishedListener, success: Boolean) {
        GUIUtils.runOnUiThreadOrMain {
            finishPasswordReset(model, actionFinishedListener)
        }
    }

    private fun finishPasswordReset(model: ResetAccountPasswordUIModel, actionFinishedListener: RegistrationActivityInterface.OnActionFinishedListener) {
        // Clearing loading also recomputes validity, so the button is enabled again before the
        // listeners run.
        model.isLoading = false
        actionFinishedListener.onSuccess()
        model.passwordResetListener()
    }

    private fun handleResetError(model: ResetAccountPasswordUIModel, error: Error) {
        // Only the loading reset is posted to the UI thread; handleApiError runs on whichever
        // thread delivered the error.
        GUIUtils.runOnUiThreadOrMain {
            model.isLoading = false
        }
        ComponentUtils.handleApiError(error)
        GUIUtils.showErrorDialogOnUiThread(model.context, error)
    }
}
