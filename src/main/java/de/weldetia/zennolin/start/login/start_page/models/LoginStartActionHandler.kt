/*
 * Drives the login start page by reading and writing one shared LoginStartUIModel. The entered
 * text goes to the view model's getAuthMethods, and the final answer either opens the login
 * methods through the navigation helper or becomes the page's error. The text watcher enables the
 * next button and clears the error, and the keyboard action reuses the button's click path.
 * Registration and the QR scan hand off to the host activity and to the fragment's scan launcher.
 */
package de.weldetia.zennolin.start.login.start_page.models

import android.content.Intent
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createTextWatcher
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment
import de.weldetia.zennolin.start.qrcode.LoginQRScanActivity
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin.utils.ui.NavigationUtilsInterface
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

/**
 * Start page actions: asks the server which login methods the entered address may use and shows
 * them, starts the registration or the QR code login.
 */
class LoginStartActionHandler(
    private val fragment: LoginStartFragment,
    private val viewModel: AuthViewModel,
    private val model: LoginStartUIModel,
    private val navigationUtils: NavigationUtilsInterface = NavigationUtils
) : LoginStartActionHandlerInterface {

    /**
     * The clicked view is used only for its context. Input of only spaces trims to "" and stops
     * here with an error, so no request is sent.
     */
    override val primaryButtonClickListener: View.OnClickListener = View.OnClickListener { view ->
        val email = fragment.loginViewModel?.passwordText?.trim().orEmpty()
        if (email.isEmpty()) {
            model.errorText = view.context.getString(R.string.error_email_empty)
            return@OnClickListener
        }
        model.errorText = null
        model.viewState = LoginStartUIModel.ViewState.LOADING
        // The observer is bound to the fragment's view lifecycle, so an answer arriving after the
        // view is gone is dropped. Loading emissions are skipped, and the final emission restores
        // INPUT whatever its outcome.
        viewModel.getAuthMethods(email, null).observe(fragment.viewLifecycleOwner) { resource ->
            if (resource.isLoading()) return@observe
            model.viewState = LoginStartUIModel.ViewState.INPUT
            val methods = resource.data
            // A success that carries no data counts as a failure and shows the resource's message.
            if (resource.isSuccess() && methods != null) {
                navigationUtils.showLoginMethods(fragment, methods.toList())
            } else {
                model.errorText = resource.getDisplayMessage(view.context)
            }
        }
    }

    /**
     * When the host activity is not a BaseActivityInterface, the click does nothing.
     */
    override val secondaryButtonClickListener: View.OnClickListener = View.OnClickListener {
        (fragment.activity as? BaseActivityInterface)?.let { navigationUtils.registerAction(it) }
    }

    /**
     * The fragment's launcher receives the scan result, not this handler.
     */
    override val iconCardClickListener: View.OnClickListener = View.OnClickListener { view ->
        LoginQRScanActivity.start(view.context, fragment.qrScanLauncher)
    }

    override val inputActionHandler: SCTextInputLayout.ActionHandler = object : SCTextInputLayout.ActionHandler {
        // Typing "a" enables the button and "  " disables it; every change also clears the old
        // error.
        override val textWatcher: TextWatcher = createTextWatcher(
            onTextChanged = { text, _, _, _ ->
                model.isPrimaryButtonEnabled = !text.isNullOrBlank()
                model.errorText = null
            }
        )

        override val editorActionListener: TextView.OnEditorActionListener =
            TextView.OnEditorActionListener { view, actionId, _ ->
                if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE) {
                    // Any other keyboard action is left to the default handling.
                    return@OnEditorActionListener false
                }
                // The action is consumed even while the button is disabled, so on empty input the
                // key does nothing. The TextView stands in as the clicked view.
                if (model.isPrimaryButtonEnabled) primaryButtonClickListener.onClick(view)
                true
            }
    }
}
