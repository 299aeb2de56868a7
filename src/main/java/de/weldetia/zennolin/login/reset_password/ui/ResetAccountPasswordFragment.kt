/*
 * Runs a password-reset screen that is opened from a deep link inside the registration flow.
 * readArguments stores the link, and initViews checks that it carries a token and an email before
 * asking the auth connection for the password policy. Only when a policy arrives is the UI model
 * built and bound, and the host's shared action then calls that model's changePassword. Progress
 * and button state go back to the host view model through callbacks. A bad link or a missing
 * policy shows a dialog whose OK button finishes the host activity.
 */
package de.weldetia.zennolin.login.reset_password.ui

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.AnyThread

import de.weldetia.zennolin.R
import de.weldetia.zennolin.start.registration.RegistrationActivity
import de.weldetia.zennolin.databinding.LoginResetPasswordFragmentBinding
import de.weldetia.zennolin.extensions.createThemedAlertDialogBuilder
import de.weldetia.zennolin.fragments.BaseFragments.ManagedBaseFragment
import de.weldetia.zennolin.interfaces.registration.RegistrationFragment
import de.weldetia.zennolin.login.reset_password.model.ResetAccountPasswordUIModel
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.deep_links.DeepLink
import de.weldetia.zennolin.model.deep_links.Parameter
import de.weldetia.zennolin.other.extensions.logApiError
import de.weldetia.zennolin.other.extensions.logInfoFormat
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin_api.params.auth.PasswordRestrictionsData

/**
 * Written by createBundle and read back in readArguments, so both sides must keep this same key.
 */
private const val KEY_DEEPLINK = "key_deeplink"

class ResetAccountPasswordFragment : ManagedBaseFragment(), RegistrationFragment {

    private lateinit var dataBinding: LoginResetPasswordFragmentBinding
    /**
     * Assigned only in onPolicyStartLoad once a policy has loaded, and onActionListener reads it,
     * so the action must not run before then.
     */
    private lateinit var uiModel: ResetAccountPasswordUIModel
    private var deepLink: DeepLink? = null
    /**
     * Lazy because getString needs an attached context, so the view model is built on the first
     * access to viewModel.
     */
    private val registrationViewModel: RegistrationActivity.RegistrationViewModel by lazy {
        RegistrationActivity.RegistrationViewModel(
            R.string.title_reset_account_password,
            getString(R.string.description_reset_account_password),
            R.string.button_reset_account_password,
            true
        )
    }

    override val viewModel: RegistrationActivity.RegistrationViewModel
        get() = registrationViewModel

    /**
     * The getter creates a new listener on each access, and that listener passes the caller's
     * finish listener on to the current uiModel.
     */
    override val onActionListener: RegistrationFragment.OnActionListener
        get() = RegistrationFragment.OnActionListener { actionFinishedListener ->
            uiModel.changePassword(actionFinishedListener)
        }

    /**
     * Implemented in onPolicyStartLoad to send the UI model's progress and button state to the
     * host view model.
     */
    interface ActivityViewModelCallbacks {
        fun onProgressChanged(inProgress: Boolean)
        fun onButtonEnabledChanged(enable: Boolean)
    }

    companion object {
        /**
         * Wraps the deep link as a parcelable argument for this fragment, hosted by
         * RegistrationActivity, so readArguments can restore it.
         */
        @JvmStatic
        fun createBundle(deepLink: DeepLink): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                ResetAccountPasswordFragment::class.java,
                RegistrationActivity::class.java
            )
                .addParcelableFragmentParam(KEY_DEEPLINK, deepLink)
                .build()
        }
    }

    @AnyThread
    private fun showInvalidLinkDialog(context: Context) {
        // Posted to the UI thread because this may be called from a network callback, as marked by
        // AnyThread.
        GUIUtils.runOnUiThread {
            context.createThemedAlertDialogBuilder()
                .setTitle(R.string.warning)
                .setMessage(
                    context.getString(
                        R.string.dialog_account_password_reset_deep_link_invalid,
                        deepLink?.toString()
                    )
                )
                .setPositiveButton(R.string.ok) { _, _ ->
                    onInvalidLinkConfirmed()
                }
                .show()
        }
    }

    /**
     * Closes the whole host activity, because the screen is useless without a valid link.
     */
    private fun onInvalidLinkConfirmed() {
        getHostActivity()?.finish()
    }

    @AnyThread
    private fun showPolicyFailedDialog(context: Context) {
        GUIUtils.runOnUiThread {
            context.createThemedAlertDialogBuilder()
                .setTitle(R.string.warning)
                .setMessage(R.string.dialog_account_password_reset_get_policy_failed)
                .setPositiveButton(R.string.ok) { _, _ ->
                    onPolicyFailedConfirmed()
                }
                .show()
        }
    }

    private fun onPolicyFailedConfirmed() {
        getHostActivity()?.finish()
    }

    override fun readArguments(arguments: Bundle) {
        deepLink = arguments.getParcelable(KEY_DEEPLINK)
    }

    override fun onPostViewCreated(savedInstanceState: Bundle?) {
        super.onPostViewCreated(savedInstanceState)
        viewModel.apply {
            // Starts with the action disabled so the button cannot reach the still unassigned
            // uiModel.
            setActionEnabled(false)
            setSubtitleVisible(false)
            setWarningVisible(false)
        }
    }

    /**
     * True whenever a token parameter exists, even if the email is missing.
     */
    override fun hasToken(): Boolean = deepLink?.parameters?.get(Parameter.TOKEN) != null

    override fun initViews(view: View, context: Context) {
        // A missing parameter becomes "", so a single isEmpty check covers both absent and empty
        // values. For example, a link with a token but no email gives email "", which shows the
        // dialog, logs the link and sends no request.
        val token = deepLink?.parameters?.get(Parameter.TOKEN) ?: ""
        val email = deepLink?.parameters?.get(Parameter.EMAIL) ?: ""
        if (token.isEmpty() || email.isEmpty()) {
            showInvalidLinkDialog(context)
            logInfoFormat(
                this@ResetAccountPasswordFragment,
                "The password reset deep link is invalid: %s",
                deepLink?.toString() ?: ""
            )
            return
        }

        val data =
            PasswordRestrictionsData(token, email)
        // The success callback may receive a null policy, which is handled below. Errors go to
        // showError.
        ConnectionUtils.getConnection().authConn
            .getPasswordPolicy(data, { policy: PasswordPolicy? ->
                onPolicyStartLoad(policy, context, token)
            }, { showError(context, it) })
    }

    private fun onPolicyStartLoad(policy: PasswordPolicy?, context: Context, token: String) {
        // The result may arrive off the main thread, so the model and the binding are set on the
        // UI thread.
        GUIUtils.runOnUiThread {
            if (policy == null) {
                showPolicyFailedDialog(context)
            } else {
                uiModel = ResetAccountPasswordUIModel(
                    context,
                    policy,
                    token,
                    object : ActivityViewModelCallbacks {
                        override fun onProgressChanged(inProgress: Boolean) {
                            viewModel.setLoading(inProgress)
                        }

                        override fun onButtonEnabledChanged(enable: Boolean) {
                            viewModel.setActionEnabled(enable)
                        }
                    },
                    { getHostActivity()?.finish() }
                )
                // Needs dataBinding, which onCreateView assigned earlier.
                dataBinding.model = uiModel
            }
        }
    }

    private fun showError(context: Context, error: Error) {
        logApiError(error)
        // Unlike the dialog paths above, an API error leaves the activity open.
        GUIUtils.showApiError(context, error)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through a themed copy of the inflater so the layout's theme attributes use the
        // theme chosen in the appearance settings.
        dataBinding = LoginResetPasswordFragmentBinding.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    inflater.context,
                    Settings.getInstance().getAppearanceSettings().getTheme().getThemeResId()
                )
            ), container, false
        )
        return dataBinding.root
    }
}
