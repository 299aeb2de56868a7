/*
 * Shows a login error screen for the another-device flow and lets the user retry. The companion
 * packs the server's raw error message and a translated description into a FragmentCreationBundle,
 * and readArguments reads them back before binding the UI. The title is recomputed from the raw
 * message on every read. The resend button shows progress and marks the idling resource as
 * waiting, requests login again through LoginDeviceActionHandler, then clears both flags.
 */
package de.weldetia.zennolin.start.login.another_device

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.LoginActivity
import de.weldetia.zennolin.start.login.LoginButtonFragment
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.zennolin.messenger.test.UIWaitingIdlingResource

class AnotherDeviceErrorFragment : LoginButtonFragment() {

    companion object {
        private const val KEY_MESSAGE = "key_message"
        private const val KEY_SHORT_MESSAGE = "key_short_message"

        @JvmStatic
        fun createBundleFromError(apiError: Error, context: Context?): FragmentCreationBundle {
            val serverErrorMessage: String = apiError.message
            // A null context falls back to App.context, so a caller without an attached fragment
            // can still get a translated description.
            val description: String = ServerErrorUtils.getTranslatedError(
                apiError,
                context ?: App.context
            )
            return createBundle(serverErrorMessage, description)
        }

        @JvmStatic
        fun createBundle(serverErrorMessage: String, description: String): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                AnotherDeviceErrorFragment::class.java,
                LoginActivity::class.java
            )
                .putString(KEY_MESSAGE, serverErrorMessage)
                .putString(KEY_SHORT_MESSAGE, description)
                .build()

        }
    }

    private val authViewModel: AuthViewModel by viewModels()
    private var serverMessage: String = ""
    override var description: String? = null
    override val actionHandler: ActionHandler by lazy { ActionHandler() }
    /**
     * The setter discards assigned values, so the title always follows serverMessage. For example,
     * "device already exists" yields the device-exists title.
     */
    override var titleRes: Int
        get() = getErrorTitleRes(serverMessage)
        set(value) {
        }
    override val defaultTitleRes: Int
        get() = R.string.login_another_device_resend_auth
    /**
     * It is lazy because viewLifecycleOwner exists only once the view does, and it is first used
     * from a button click.
     */
    private val deviceActionHandler: LoginDeviceActionHandler by lazy {
        LoginDeviceActionHandler(viewLifecycleOwner, authViewModel)
    }

    override fun readArguments(arguments: Bundle) {
        // A missing key gives an empty string, which maps to the invalid-request title.
        serverMessage = arguments.getString(KEY_MESSAGE, "")
        description = arguments.getString(KEY_SHORT_MESSAGE, "")
        // bindUi runs after both fields are set, so the header shows the values from the
        // arguments.
        bindUi()
    }

    // Maps the server's error message to the title shown for it
    private fun getErrorTitleRes(message: String): Int = when (message) {
        "device already exists" -> R.string.login_another_device_title_device_exists
        "user does not have any other device capable of authing your current device (either no devices, or not fully authed, or app not active no-socket-connection)" -> R.string.login_another_device_title_no_device
        "There is no network connection" -> R.string.no_internet_connection_title
        else -> R.string.login_another_device_title_invalid_request
    }

    /**
     * Supplies the resend button's click behaviour to LoginButtonFragment.
     */
    inner class ActionHandler : LoginButtonFragment.ActionHandler {

        /**
         * It is built once, so getOnClickListener returns the same listener each time.
         */
        private val clickListener = View.OnClickListener { onResendClicked(this@AnotherDeviceErrorFragment, it) }

        override fun getOnClickListener(): View.OnClickListener = clickListener

        private fun onResendClicked(fragment: AnotherDeviceErrorFragment, view: View) {

            // This returns true only when an error arrived and the header binding exists, after
            // replacing the title and description with ones for the new error.
            fun callback(error: Error?): Boolean {
                if (error == null) return false
                val bindable = fragment.binding.loginHeader ?: return false
                bindable.title = fragment.getErrorTitleRes(error.message)
                bindable.description = ServerErrorUtils.getTranslatedError(error, view.context)
                return true
            }

            UIWaitingIdlingResource.setWaiting(true)

            fragment.buttonModel.hasProgress = true

            launchUi {
                // If loginViewModel or passwordText is null, no request is sent, but the lines
                // below still clear progress and waiting.
                fragment.loginViewModel?.passwordText?.let { loginName ->
                    deviceActionHandler.requestLogin(view.context, loginName, ::callback)
                }

                // This runs after requestLogin returns inside the coroutine, so the spinner stays
                // up for the whole request.
                fragment.buttonModel.hasProgress = false
                UIWaitingIdlingResource.setWaiting(false)
            }
        }
    }
}
