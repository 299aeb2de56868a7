/*
 * Runs the email login screen. The click listener checks the address, starts the login request,
 * then updates the header and shows the sent-mail dialog. cancelRequest asks the view model to
 * abort the request and pops the back stack on success. The inner handler sends the keyboard's
 * send or Enter action to the same listener and clears the error while the user types. All paths
 * keep their state in the shared LoginEmailUIModel.
 */
package de.weldetia.zennolin.start.login.email_login.models

import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createTextWatcher
import de.weldetia.zennolin.extensions.findFragmentManager
import de.weldetia.zennolin.extensions.hideKeyboard
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.other.extensions.isNullOrFalse
import de.weldetia.zennolin.other.extensions.observeWith
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import de.weldetia.zennolin.start.login.email_login.EmailLoginFragment
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.utils.InputValidationUtils
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

class EmailLoginActionHandler(
    private val fragment: BaseFragment,
    private val viewModel: AuthViewModelInterface,
    private val model: LoginEmailUIModel,
    private val headerModel: LoginHeaderUIModel
) : EmailLoginFragment.Handler {
    /**
     * Used by the send button and by the keyboard action. The view passed in gives the context for
     * strings and the dialog.
     */
    override val clickListener = View.OnClickListener { view: View ->
        view.hideKeyboard()

        val primaryEmail: String = model.emailAddress
        // An invalid address stops here with an error text and no request, so the timer and
        // isLoading are not touched.
        if (!InputValidationUtils.isValidEmail(primaryEmail)) {
            model.error = view.context.getString(R.string.login_error_email)
            return@OnClickListener
        }

        model.startTimer()
        model.error = ""
        model.isLoading = true
        // Observed with the view lifecycle owner, so the callback ends with the fragment's view.
        // Loading emissions are skipped. The first other emission ends loading, puts the address
        // into the header text and shows the dialog.
        viewModel.requestEmailLogin(primaryEmail).observeWith(fragment.viewLifecycleOwner) { resource: Resource<Boolean> ->
            if (resource.isLoading()) {
                return@observeWith
            }

            model.isLoading = false
            headerModel.description = view.context.getString(
                    R.string.email_login_description,
                    primaryEmail
                )
            LoginDialogProvider.showEmailSentDialog(view.context, primaryEmail)
        }
    }

    override val actionHandler: SCTextInputLayout.ActionHandler = InputActionHandler()

    override fun cancelRequest() {
        model.isLoading = true
        // isLoading was set before this call to show progress. On success it stays set, because
        // the screen is popped.
        viewModel.cancelAuthRequest().observe(fragment.viewLifecycleOwner) { resource ->
            if (resource.isLoading()) {
                return@observe
            }

            val errorText = resource.data
            // Fails on an error resource or when isNullOrFalse holds for the data. The message is
            // shown only while the fragment has a context, but the error is always logged.
            if (resource.isError() || errorText.isNullOrFalse()) {
                model.isLoading = false
                val context = fragment.context
                if (context != null) {
                    model.error = resource.getDisplayMessage(context)
                }
                logError(
                    "Failed to cancel auth request"
                )
                return@observe
            }

            logInfo("Successfully cancelled auth request")
            val context = fragment.context
            if (context != null) {
                // findFragmentManager can return null; then the cancel still counts as done but
                // nothing is popped.
                val navigation = context.findFragmentManager()
                navigation?.popBackStack()
            }
        }
    }

    private inner class InputActionHandler :
        SCTextInputLayout.ActionHandler {
        override val editorActionListener =
            TextView.OnEditorActionListener { textView, actionId, keyEvent ->
                // Create functionality for the actionButton of the Keyboard (For example: Enter or Send)
                if (model.isSendEnabled && (actionId == EditorInfo.IME_ACTION_SEND ||
                            keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    clickListener.onClick(textView)
                    return@OnEditorActionListener true
                }
                false
            }
        /**
         * Any edit clears the last validation or request error.
         */
        override val textWatcher: TextWatcher = createTextWatcher(onTextChanged = { _: CharSequence?, _: Int, _: Int, _: Int ->
            model.error = ""
        })
    }
}
