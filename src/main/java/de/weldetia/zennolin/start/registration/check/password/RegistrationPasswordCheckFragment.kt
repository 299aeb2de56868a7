/*
 * Handles the registration step where the user enters the password of an existing account. The
 * password is checked through the shared registration view model; on success the returned user and
 * companies are stored there and the companies step opens. The UI model's check state blocks a
 * second submit and hides the button while a check runs. Its error message is set on failure and
 * cleared on every keystroke. Password reset and back use navigation helpers, with the address
 * taken from the view model.
 */
package de.weldetia.zennolin.start.registration.check.password

import android.content.Context
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentRegisterPasswordCheckBinding
import de.weldetia.zennolin.extensions.createTextWatcher
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment
import de.weldetia.zennolin.start.registration.BaseRegistrationFragment
import de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesFragment
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

/**
 * Registration step for an address that already has an account: the user enters that account's
 * password; once the server accepts it, the companies the account will join are shown.
 */
class RegistrationPasswordCheckFragment : BaseRegistrationFragment() {

    companion object {
        fun newInstance(): RegistrationPasswordCheckFragment = RegistrationPasswordCheckFragment()
    }

    /**
     * This is lazy because getString needs the fragment attached to a context, and it is not
     * attached at construction.
     */
    override val headerUiModel: LoginHeaderUIModel by lazy {
        LoginHeaderUIModel(
            R.string.registration_pw_check_title,
            getString(R.string.registration_pw_check_description)
        )
    }

    private val uiModel = RegistrationPasswordCheckUIModel()

    /**
     * This is set in onCreateView, and reading it before then throws.
     */
    private lateinit var binding: FragmentRegisterPasswordCheckBinding

    private val actionHandler = object : IRegistrationPasswordCheckActionHandler {
        override val primaryClickListener = View.OnClickListener { checkPassword() }

        // The reset screen gets the address already held by the registration view model.
        override val secondaryClickListener = View.OnClickListener {
            NavigationUtils.openPasswordReset(
                this@RegistrationPasswordCheckFragment,
                registrationViewModel.emailValue,
                LoginPasswordResetFragment.LayoutType.RESET_PASSWORD
            )
        }

        override val tertiaryClickListener = View.OnClickListener { goBack() }

        // Editing clears the error, so the button also loses its error color.
        override val textInputActionHandler: SCTextInputLayout.ActionHandler = object : SCTextInputLayout.ActionHandler {
            override val textWatcher: TextWatcher = createTextWatcher(
                onTextChanged = { _, _, _, _ -> uiModel.errorMessage = null }
            )

            // Both DONE and NEXT submit; any other action returns false and is left to the default
            // handling.
            override val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                    return@OnEditorActionListener false
                }
                checkPassword()
                true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned root.
        binding = FragmentRegisterPasswordCheckBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews(view: View, context: Context) {
        // Bound LiveData stops updating the layout when the view's lifecycle ends.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setLoginHeader(headerUiModel)
        binding.setPasswordCheck(uiModel)
        binding.setViewModel(registrationViewModel)
        binding.setActionHandler(actionHandler)
    }

    /** Logs in with the address and password entered; the companies of the account come back. */
    private fun checkPassword() {
        // Submits are ignored while a check is CHECKING, for example on a double tap.
        if (!uiModel.canContinue()) return
        // A password of "  " is blank and is refused before any request is made.
        if (registrationViewModel.passwordValue.isBlank()) {
            uiModel.errorMessage = getString(R.string.error_account_password_empty)
            return
        }
        // CHECKING hides the primary button until the answer arrives.
        uiModel.checkState = RegistrationPasswordCheckUIModel.CheckState.CHECKING
        // Only the final emission counts; a success without data falls to the error branch.
        registrationViewModel.fetchUserAndCompanies().observe(viewLifecycleOwner) { resource ->
            if (resource.isLoading()) return@observe
            uiModel.checkState = RegistrationPasswordCheckUIModel.CheckState.INPUT
            val result = resource.data
            if (resource.isSuccess() && result != null) {
                // The pair's first value is the account's user and its second value is the
                // account's companies; both go into the shared registration view model.
                registrationViewModel.fillFromUser(result.first)
                registrationViewModel.setCompanies(result.second)
                openFragment(RegistrationCompaniesFragment(), true)
            } else {
                // The observer only runs while the view lifecycle is active, so requireContext has
                // a context here.
                uiModel.errorMessage = resource.getDisplayMessage(requireContext())
            }
        }
    }
}
