/*
 * Runs the password-reset screen's send action. It checks the email held in the shared UI model,
 * then asks the view model whether the email is verified or whether the server knows it, depending
 * on the model's layout type. It observes the returned LiveData until a result that is not loading
 * arrives. Results lead to a confirmation dialog, and dismissing that dialog clears the input and
 * marks the request as sent. The keyboard's send key goes through the same click listener, and
 * stop cancels the timer that the reset path starts.
 */
package de.weldetia.zennolin.start.login.password_reset.models

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createAlertDialogBuilder
import de.weldetia.zennolin.extensions.createTextWatcher
import de.weldetia.zennolin.extensions.formatText
import de.weldetia.zennolin.extensions.hideKeyboard
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.observeForeverWithObserver
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment.LayoutType.RESENT_EMAIL_VALIDATION
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment.LayoutType.RESET_PASSWORD
import de.weldetia.zennolin.utils.InputValidationUtils
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

class LoginPasswordResetActionHandler(
    private val activity: Activity?,
    private val viewModel: AuthViewModelInterface,
    private val model: LoginPasswordResetUIModel
) : LoginPasswordResetFragment.HandlerInterface {

    override val clickListener = View.OnClickListener { view ->
        val email = model.emailAddress
        if (!InputValidationUtils.isValidEmail(email)) {
            // An invalid email sets the error and returns before isLoading is set or any request
            // is made. A valid email clears any earlier message.
            model.error = view.context.getString(R.string.login_error_email)
            return@OnClickListener
        } else
            model.error = ""

        // With a null activity nothing is requested, because dialogs and messages need it.
        activity?.let { activity ->
            model.isLoading = true
            // Each when branch assigns both values, and the else branch returns, so both are set
            // before the observer is registered.
            val resLiveData: LiveData<Resource<Boolean>>
            val observer: (Resource<Boolean>) -> Unit
            when (model.layoutType) {
                RESET_PASSWORD -> {
                    // Only the reset path starts the timer, and stop cancels it.
                    model.startTimer()
                    resLiveData = viewModel.isEmailVerified(email)
                    // Any result that is not loading, whether success or error, opens the dialog.
                    // handleEmailSent clears isLoading because this observer does not.
                    observer = {
                        if (!it.isLoading()) {
                            handleEmailSent(activity)
                        }
                    }
                }
                RESENT_EMAIL_VALIDATION -> {
                    resLiveData = viewModel.isEmailKnownToServer(email)
                    // This mirrors the resource's loading state. A success whose data is true
                    // opens the dialog. Any other success, or an error, shows the resource's own
                    // message.
                    observer = { successRes ->
                        model.isLoading = successRes.isLoading()

                        if (successRes.isSuccess()) {
                            if (successRes.data.isTrue()) {
                                handleEmailSent(activity)
                            } else successRes.showMessage(activity)
                        } else if (successRes.isError()) {
                            successRes.showMessage(activity)
                        }
                    }
                }
                else -> {
                    // Returns before an observer is registered.
                    logError("Unknown layout type, cant handle button event.")
                    return@OnClickListener
                }
            }
            // Observed until the first result after loading, so a later emission from the same
            // LiveData cannot open a second dialog.
            resLiveData.observeForeverWithObserver { self, res ->
                observer(res)
                if (!res.isLoading()) resLiveData.removeObserver(self)
            }
        }
    }

    /**
     * This function is going to handle the state after the email has been sent.
     */
    private fun handleEmailSent(activity: Activity) {
        // Called only from the observers after loading ends, so the loading state is cleared here.
        model.isLoading = false
        activity.hideKeyboard()

        // Both buttons dismiss the dialog, and the negative one also navigates back. Either way
        // the dismiss listener runs, so requestAlreadySent switches the model's button label to
        // "request again".
        activity.createAlertDialogBuilder()
            .setMessage(
                activity.getString(
                    R.string.login_email_sent_success,
                    model.emailAddress
                ).formatText()
            )
            .setTitle(R.string.login_email_sent)
            .setPositiveButton(R.string.close, null)
            .setNegativeButton(R.string.login_back_to_login) { _, _ -> activity.onBackPressed() }
            .setOnDismissListener {
                // After the dialog is closed, the input field should be reset
                model.emailAddress = ""
                // Mark the request as already sent
                model.requestAlreadySent = true
            }
            .show()
    }

    override fun stop() {
        model.cancelTimer()
    }

    private val inputActionHandler = object : SCTextInputLayout.ActionHandler {
        // The listener acts only while sending is enabled, for either the IME send action or
        // Enter. The event can be null for IME actions. Returning true consumes the key.
        override val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
            if (model.isSendEnabled && (actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
                clickListener.onClick(v)
                true
            } else false
        }

        // Any edit clears the shown error.
        override val textWatcher = createTextWatcher(onTextChanged = { _, _, _, _ ->
            model.error = ""
        })

    }

    /**
     * Returns the single instance created with the handler.
     */
    override val actionHandler: SCTextInputLayout.ActionHandler
        get() = inputActionHandler
}
