/*
 * Routes the login page's button clicks and password-field events to the auth view model and to
 * navigation. Each login listener sets model.progress to its LoginMethod, starts a request, and
 * observes the returned Resource. OAuth and regular login results pass through
 * processLoginResource and handleLoginError, which navigate on success or put error text into the
 * UI model. The e-mail address is read from passwordText of a LoginViewModel resolved from the
 * activity.
 */
package de.weldetia.zennolin.start.login.main_page.models

import android.content.Context
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.coroutines.launchInViewLifecycleMain
import de.weldetia.zennolin.extensions.createTextWatcher
import de.weldetia.zennolin.extensions.hideKeyboard
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.other.extensions.orFalse
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface
import de.weldetia.zennolin.start.login.another_device.LoginDeviceActionHandler
import de.weldetia.zennolin.start.login.models.LoginViewModel
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin.utils.ui.NavigationUtilsInterface
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout
import de.zennolin.messenger.test.UIWaitingIdlingResource

class LoginMainActionHandler(
    private val fragment: BaseFragment,
    private val viewModel: AuthViewModelInterface,
    private val model: LoginMainUIModel,
    private val navigationUtils: NavigationUtilsInterface = NavigationUtils
) : LoginMainActionHandlerInterface {

    /**
     * The idling resource stays waiting for the whole suspend device login and is reset only after
     * performDeviceLogin returns.
     */
    override val deviceLoginClickListener: View.OnClickListener = View.OnClickListener { view ->
        UIWaitingIdlingResource.setWaiting(true)
        model.progress = LoginMethod.DEVICE

        fragment.launchInViewLifecycleMain {

            // When the view model or its text is null, the login is skipped, but progress and the
            // idling state are still reset below.
            loginViewModel?.passwordText?.let {
                performDeviceLogin(view.context, it)
            }

            model.clearProgress()
            UIWaitingIdlingResource.setWaiting(false)
        }
    }

    override val emailLoginClickListener: View.OnClickListener = View.OnClickListener { view ->
        model.progress = LoginMethod.EMAIL

        loginViewModel?.passwordText?.let { email ->
            viewModel.requestEmailLogin(email).observe(fragment) { res ->
                if (res.isLoading()) {
                    // Loading emissions are ignored, so progress stays set until a success or
                    // error arrives.
                    return@observe
                }

                if (res.isError()) {
                    // On error the loading state is stopped here, so the user can retry after the
                    // toast.
                    model.clearProgress()
                    res.showMessage(view.context)
                } else {
                    model.clearProgress()
                    navigationUtils.openEmailVerification(fragment, email)
                }
            }
            // Leaves the listener once an observer is registered, so the log below runs only when
            // no e-mail is available.
            return@OnClickListener
        }

        logError("E-mail address not set")
        model.clearProgress()
    }

    /**
     * Without a LoginViewModel, nothing happens and progress is never set.
     */
    override val oauthClickListener: View.OnClickListener = View.OnClickListener { _ ->
        loginViewModel?.let { loginModel ->
            model.progress = LoginMethod.OAUTH
            viewModel.startEmailVerification(fragment, loginModel.passwordText)
                .observe(fragment.viewLifecycleOwner, ::processLoginResource)
        }
    }

    override val regularLoginClickListener: View.OnClickListener = View.OnClickListener { view ->
        view.hideKeyboard()
        model.progress = LoginMethod.REGULAR
        // A missing e-mail becomes an empty string, so the request is still sent.
        viewModel.login(
            loginViewModel?.passwordText ?: "",
            model.password
        )
            .observe(fragment.viewLifecycleOwner, ::processLoginResource)
    }

    override val resetPasswordClickListener: View.OnClickListener = View.OnClickListener {
        navigationUtils.openPasswordReset(
            fragment,
            loginViewModel?.passwordText ?: "",
            LoginPasswordResetFragment.LayoutType.RESET_PASSWORD
        )
    }

    override val passwordInputActionHandler: SCTextInputLayout.ActionHandler =
        object : SCTextInputLayout.ActionHandler {
            // Enables the button only for text with a non-blank character. For example, "   "
            // gives false, and null gives false through orFalse. Any edit also clears the last
            // error.
            override val textWatcher: TextWatcher = createTextWatcher(
                onTextChanged = { charSequence: CharSequence?, _: Int, _: Int, _: Int ->
                    model.loginPasswordButtonEnabled = charSequence?.isNotBlank().orFalse()
                    model.passwordErrorText = null
                }
            )

            // Only the Next action triggers a regular login and returns true to consume it. Other
            // actions return false and keep their default handling.
            override val editorActionListener: TextView.OnEditorActionListener =
                TextView.OnEditorActionListener { view: TextView, actionId: Int, _: KeyEvent? ->
                    if (actionId != EditorInfo.IME_ACTION_NEXT) {
                        return@OnEditorActionListener false
                    }
                    regularLoginClickListener.onClick(view)

                    return@OnEditorActionListener true
                }
        }

    /**
     * Resolved once through the activity's ViewModelProvider. If first read while no activity is
     * attached, the cached null stays for this handler's lifetime.
     */
    private val loginViewModel: LoginViewModel? by lazy {
        fragment.activity?.let { ViewModelProvider(it).get(LoginViewModel::class.java) }
    }

    /**
     * Starts the login via another device for the given e-mail address and shows occurring errors.
     */
    private suspend fun performDeviceLogin(context: Context, email: String) {
        // The lambda returns true after showing an error and false when there is none.
        deviceActionHandler.requestLogin(context, email) { error ->
            if (error != null) {
                NavigationUtils.showError(fragment, error)
                true
            } else {
                false
            }
        }
    }

    /**
     * A loading result returns without clearing progress. Success navigates and returns, leaving
     * progress set. A canceled action only clears progress. Any other result goes to
     * handleLoginError before progress is cleared.
     */
    private fun processLoginResource(resource: Resource<*>) {
        when {
            resource.isLoading() -> {
                // we will wait for second callback
                return
            }
            resource.isSuccess() -> {
                navigationUtils.openFragment(fragment)
                return
            }
            resource.error?.code == ErrorCode.ACTION_CANCELED.value -> {
                /* do nothing */
            }
            else -> {
                handleLoginError(resource)
            }
        }

        model.clearProgress()
    }

    private fun showEmailValidationScreen() {
        navigationUtils.openPasswordReset(
            fragment,
            loginViewModel?.passwordText ?: "",
            LoginPasswordResetFragment.LayoutType.RESENT_EMAIL_VALIDATION
        )
    }

    private fun handleLoginError(resource: Resource<*>) {
        if (resource.isError()) {
            val error = resource.error
            // An unvalidated e-mail opens the resend-validation screen and keeps the button
            // enabled. Other errors show their message, and for LDAP or REGULAR they disable the
            // button until the text watcher re-enables it.
            if (error?.message == "email_not_validated") {
                showEmailValidationScreen()
                model.loginPasswordButtonEnabled = true
            } else {
                fragment.context?.let { context ->
                    val message = resource.getDisplayMessage(context)
                    showErrorMessage(message)
                }

                if (model.progress == LoginMethod.LDAP || model.progress == LoginMethod.REGULAR) {
                    model.loginPasswordButtonEnabled = false
                }
            }

            model.clearProgress()
        }
    }

    /**
     * The message is dropped when there is no activity or the activity is finishing.
     */
    private fun showErrorMessage(message: String) {
        fragment.activity?.let { activity ->
            if (activity.isFinishing) {
                return
            }

            model.passwordErrorText = message
        }
    }

    /**
     * Being lazy, this reads viewLifecycleOwner only on the first device login, while the view
     * exists.
     */
    private val deviceActionHandler by lazy {
        LoginDeviceActionHandler(
            fragment.viewLifecycleOwner,
            viewModel
        )
    }
}
