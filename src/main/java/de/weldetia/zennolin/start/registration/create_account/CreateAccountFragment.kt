/*
 * A registration screen that either creates a new account or resets an account password, depending
 * on a boolean argument. readArguments sets the mode flags and, in reset mode, loads the data
 * bundle into the shared registration view model and updates its token. The lazy models capture
 * those flags at first access, so readArguments must run before they are read. observeData copies
 * form validity and password fields from the view model into the account UI model, and bindModels
 * passes the models and action handler to the data binding. Submitting runs either the reset check
 * or account creation, shows a progress flag, and on success shows a toast and finishes the
 * activity.
 */
package de.weldetia.zennolin.start.registration.create_account

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginCreateAccountBinding
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment
import de.weldetia.zennolin.start.registration.BaseRegistrationFragment
import de.weldetia.zennolin.start.registration.RegistrationActivity
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

class CreateAccountFragment : BaseRegistrationFragment() {

    /**
     * Only readArguments sets these flags. The lazy models read them once, so later changes do not
     * reach them.
     */
    private var isPasswordReset = false
    private var isPreDefinedUser = false

    /**
     * This is null when there is no context or when the view model's data bundle has no password
     * policy. Every use goes through ?., so button, password and progress updates are silently
     * skipped in that case.
     */
    private val accountModel: CreateAccountUIModel? by lazy {
        context?.let { ctx ->
            registrationViewModel.dataBundle?.passwordPolicy?.let {
                CreateAccountUIModel(it, ctx, isPasswordReset, isPreDefinedUser)
            }
        }
    }

    /**
     * Shared with the layout through binding.actionHandler.
     */
    val actionHandler: ICreateAccountActionHandler by lazy { CreateAccountActionHandler() }

    /**
     * Both the title and the description switch on isPasswordReset. getString needs the fragment
     * to be attached at first access.
     */
    private val headerModel: LoginHeaderUIModel by lazy {
         LoginHeaderUIModel(
            if (isPasswordReset) R.string.title_reset_account_password
            else R.string.registration_create_account_title,
            getString(
                if (isPasswordReset) R.string.description_reset_account_password
                else R.string.registration_create_account_description
            )
        )
    }
    override val headerUiModel: LoginHeaderUIModel
        get() = headerModel

    lateinit var binding: FragmentLoginCreateAccountBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginCreateAccountBinding.inflateWithParent(inflater, container, false)
        return binding.root
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // A missing key defaults to false, so a bundle from createPasswordResetBundle gives
        // isPreDefinedUser = false.
        isPasswordReset = arguments.getBoolean(PASSWORD_RESET_KEY, false)
        isPreDefinedUser = arguments.getBoolean(PRE_DEFINED_USER_KEY, false)

        // Only reset mode replaces the view model's dataBundle with the parcel from the arguments.
        // Create mode keeps whatever the view model already holds.
        if (isPasswordReset) {
            registrationViewModel.dataBundle =
                BundleCompat.getParcelable(arguments, DATA_BUNDLE_KEY, RegistrationDataBundle::class.java)
            registrationViewModel.updateToken(registrationViewModel.dataBundle?.registrationKey ?: "")
        }
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        // The argument is true only in plain create mode, when the screen is neither a reset nor a
        // pre-defined user. Each emitted value enables or disables the create button.
        registrationViewModel.isFormValid(!isPasswordReset && !isPreDefinedUser).observe(lifecycleOwner) { allFilled ->
            accountModel?.createButtonEnabled = allFilled
        }

        // Mirrors the view model's password into the UI model so the model always reflects the
        // current input.
        registrationViewModel.password.observe(lifecycleOwner) { password ->
            accountModel?.password = password
        }

        registrationViewModel.passwordConfirm.observe(lifecycleOwner) { passwordConfirm ->
            accountModel?.passwordConfirm = passwordConfirm
        }
    }

    override fun bindModels(view: View, context: Context) {
        super.bindModels(view, context)

        // Binding to the view lifecycle stops the layout's observers when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.actionHandler = actionHandler
        binding.viewModel = registrationViewModel
        binding.createAccountModel = accountModel
        binding.header = headerUiModel
    }

    /**
     * The primary button returns to the login start page. The secondary button and the keyboard's
     * Done action both submit.
     */
    private inner class CreateAccountActionHandler : ICreateAccountActionHandler {
        override val primaryClickListener: View.OnClickListener =
            View.OnClickListener { view: View ->
                navigateToLogin(view)
            }

        override val secondaryClickListener: View.OnClickListener = View.OnClickListener { view: View ->
            submitAccount(view)
        }

        override val textInputActionHandler: SCTextInputLayout.ActionHandler =
            object : SCTextInputLayout.ActionHandler {
                override val editorActionListener: TextView.OnEditorActionListener =
                    TextView.OnEditorActionListener { view: TextView, actionId: Int, event: KeyEvent? ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // Pressing Done reuses the submit path, and returning true consumes
                            // the action. Other action IDs return false so they keep their default
                            // handling.
                            secondaryClickListener.onClick(view)
                            true
                        } else {
                            false
                        }
                    }
            }

        private fun submitAccount(view: View) {
            if (isPasswordReset) {
                // A loading state turns progress on. An error turns it off and shows the
                // resource's message. Any other state counts as success.
                registrationViewModel.checkRegistrationData()
                    .observe(viewLifecycleOwner) { resource ->
                        when {
                            resource.isLoading() -> accountModel?.hasProgress = true
                            resource.isError() -> {
                                accountModel?.hasProgress = false
                                resource.showMessage(requireContext())
                            }
                            else -> {
                                accountModel?.hasProgress = false
                                context?.showToast(R.string.toast_account_password_change_success)
                                // Closing the activity ends the reset flow once the password
                                // change succeeds.
                                activity?.finish()
                            }
                        }
                    }
            } else {
                // createAccount may return null. In that case nothing is observed, no progress is
                // shown, and only an error is logged.
                registrationViewModel.createAccount()
                    ?.observe(viewLifecycleOwner) { resource ->
                        when {
                            resource.isLoading() -> accountModel?.hasProgress = true
                            resource.isError() -> {
                                accountModel?.hasProgress = false
                                resource.showMessage(requireContext())
                            }
                            else -> {
                                accountModel?.hasProgress = false
                                context?.showToast(R.string.creating_account_success)
                                // Records app-wide that an account was created before the activity
                                // closes.
                                App.setAccountCreated(true)
                                activity?.finish()
                            }
                        }
                    } ?: run {
                    logError("Missing data in view model to activate account.")
                }
            }
        }

        private fun navigateToLogin(view: View) {
            openFragmentFromBundle(LoginStartFragment.createBundle(), false)
        }
    }

    companion object {
        private const val PASSWORD_RESET_KEY = "password_reset"
        private const val PRE_DEFINED_USER_KEY = "pre_defined_user"
        private const val DATA_BUNDLE_KEY = "data_bundle"

        /**
         * Builds the reset-mode arguments. The data bundle travels as a parcel that readArguments
         * restores into the view model.
         */
        fun createPasswordResetBundle(dataBundle: RegistrationDataBundle) : FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CreateAccountFragment::class.java, RegistrationActivity::class.java)
                .putBoolean(PASSWORD_RESET_KEY, true)
                .putParcelable(DATA_BUNDLE_KEY, dataBundle)
                .build()
        }

        /**
         * Builds the create-mode arguments with reset explicitly set to false. No data bundle is
         * passed, so the password policy must already be in the view model.
         */
        fun createAccountBundle(isPreDefinedUser: Boolean = false): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CreateAccountFragment::class.java, RegistrationActivity::class.java)
                .putBoolean(PASSWORD_RESET_KEY, false)
                .putBoolean(PRE_DEFINED_USER_KEY, isPreDefinedUser)
                .build()
        }
    }
}
