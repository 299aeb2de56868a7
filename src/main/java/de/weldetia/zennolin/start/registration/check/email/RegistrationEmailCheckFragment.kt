/*
 * A registration step that collects an email address and its repetition, checks both through the
 * shared registrationViewModel, and then asks the view model to send a verification email.
 * onCreateView inflates the binding and initViews wires it to the view model, to the lazily built
 * emailCheckModel and header model, and to actionHandler. The input watchers clear error texts and
 * recompute whether the next button is enabled. The repeat field also treats a multi-character
 * insertion as a paste, shows an error, and restores the earlier confirm value. The result of the
 * send decides which of two view-model navigations is used.
 */
package de.weldetia.zennolin.start.registration.check.email

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentRegisterEmailCheckBinding
import de.weldetia.zennolin.extensions.createTextWatcher
import de.weldetia.zennolin.extensions.toSpanned
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment
import de.weldetia.zennolin.start.registration.BaseRegistrationFragment
import de.weldetia.zennolin.start.registration.RegistrationActivity
import de.weldetia.zennolin.start.registration.common.repos.RegisterRepository
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

class RegistrationEmailCheckFragment : BaseRegistrationFragment() {

    companion object {
        private const val PRE_DEFINED_USER_KEY = "pre_defined_user"
        /**
         * Builds a creation bundle that targets this fragment inside RegistrationActivity and
         * carries the flag under PRE_DEFINED_USER_KEY; readArguments reads the flag back.
         */
        fun createArguments(isPreDefinedUser: Boolean): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                RegistrationEmailCheckFragment::class.java,
                RegistrationActivity::class.java
            )
                .putBoolean(PRE_DEFINED_USER_KEY, isPreDefinedUser)
                .build()
        }
    }

    // region Arguments

    private var preDefinedUser = false

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)

        // A bundle without the key leaves the flag false, so the later navigation to account
        // creation then receives false.
        preDefinedUser = arguments.getBoolean(PRE_DEFINED_USER_KEY, false)
    }

    // endregion

    // region UI-Model

    private val emailCheckModel: RegistrationEmailCheckUIModel by lazy {
        // Computed only once, on first access, from whatever values the view model already holds;
        // after that the watchers keep nextButtonEnabled current.
        RegistrationEmailCheckUIModel(
            _nextButtonEnabled = registrationViewModel.emailValue.isNotBlank()
                    && registrationViewModel.emailConfirmValue.isNotBlank()
        )
    }

    // endregion

    lateinit var binding: FragmentRegisterEmailCheckBinding

    /**
     * Built lazily because it reaches registrationViewModel and the fragment's resources, which
     * are only usable once the fragment is attached; initViews hands this one instance to the
     * layout.
     */
    val actionHandler: IRegistrationEmailCheckActionHandler by lazy {
        object : IRegistrationEmailCheckActionHandler {

            // region Click

            override val secondaryClickListener: View.OnClickListener = View.OnClickListener {
                // The pair holds the email error first and the repeat error second; both are
                // examined before any early return, so both fields can show their messages at
                // once.
                val error = registrationViewModel.validateCredentials()
                val emailError = error.first
                if (emailError != null) {
                    emailCheckModel.emailErrorText =
                        if (emailError.code == RegisterRepository.errorCodeEmpty) getString(R.string.field_cannot_be_empty) else
                            ServerErrorUtils.getMessage(emailError)
                }

                val emailRepeatError = error.second
                if (emailRepeatError != null) {
                    emailCheckModel.emailRepeatErrorText = when (emailRepeatError.code) {
                        RegisterRepository.errorCodeEmpty -> getString(R.string.field_cannot_be_empty)
                        RegisterRepository.errorCodeMismatch -> getString(R.string.error_email_not_equal)
                        else -> ServerErrorUtils.getMessage(emailRepeatError)
                    }
                    // A repeat error stops the click here, and otherwise an email error stops it
                    // below; the verification request goes out only when both entries of the pair
                    // are null.
                    return@OnClickListener
                }
                if (emailError != null) {
                    return@OnClickListener
                }

                val resourceLiveData = registrationViewModel.sendVerificationEmail()

                // Observed with the view lifecycle owner, so updates stop once the view is
                // destroyed.
                resourceLiveData.observe(viewLifecycleOwner) { resource ->
                    if (resource.isLoading()) {
                        // A loading state only turns the progress indicator on and skips the
                        // checks; every other state switches it off first.
                        emailCheckModel.hasProgress = true
                        return@observe
                    } else {
                        emailCheckModel.hasProgress = false
                    }

                    val isVerified = resource.data

                    // A missing data value is handled like an error: the resource's message is
                    // shown and no navigation happens.
                    if (resource.isError() || isVerified == null) {
                        resource.showMessage(safeContext)
                        return@observe
                    }

                    // A true result leads to account creation with the argument flag, and false
                    // leads to the password check.
                    if (isVerified) {
                        registrationViewModel.navigateToCreateAccount(
                            this@RegistrationEmailCheckFragment,
                            preDefinedUser
                        )
                    } else {
                        registrationViewModel.navigateToPasswordCheck(this@RegistrationEmailCheckFragment)
                    }
                }
            }

            override val primaryClickListener: View.OnClickListener = View.OnClickListener {
                // Leaves the registration flow by opening the login start screen from its own
                // bundle.
                openFragmentFromBundle(LoginStartFragment.createBundle(), false)
            }

            // endregion

            // region ActionHandler

            /**
             * ActionHandler für das primäre SCTextInputLayout
             */
            override val emailActionHandler = object : SCTextInputLayout.ActionHandler {

                /**
                 * TextWatcher für das primäre SCTextInputLayout, welche für die Entfernung von Fehlern
                 * und für die De-/Aktivierung des Buttons da ist, die nötig sind, wenn der Nutzer entweder
                 * eine Eingabe ändert oder bestätigt
                 */
                override val textWatcher: TextWatcher = createTextWatcher(
                    onTextChanged = { _, _, _, _ ->
                        // Diese Fehlertexte eliminieren
                        emailCheckModel.emailErrorText = null
                        emailCheckModel.emailRepeatErrorText = null
                    },
                    afterTextChanged = {
                        emailCheckModel.nextButtonEnabled =
                            registrationViewModel.emailValue.isNotBlank() &&
                                    registrationViewModel.emailConfirmValue.isNotBlank()
                    })
            }

            /**
             * ActionHandler für das sekundäre SCTextInputLayout
             */
            override val repeatEmailActionHandler = object : SCTextInputLayout.ActionHandler {

                // Returns true only when the Done action actually triggered the next step; in
                // every other case it returns false so the default editor handling still runs.
                override val editorActionListener: TextView.OnEditorActionListener =
                    TextView.OnEditorActionListener { v, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) { // Wenn der Nutzer die Eingabe auf der Tastatur abschließt...
                            if (emailCheckModel.nextButtonEnabled) { // Wenn der Button aktiviert ist
                                secondaryClickListener.onClick(v) // Nutze den secondaryClickListener
                                return@OnEditorActionListener true
                            }
                        }
                        false
                    }

                // Zuletzt validierter Text, der nach einem eingefügten Text wiederhergestellt wird
                private var emailText = ""

                /**
                 * TextWatcher für das sekundäre SCTextInputLayout, welche für die Entfernung von Fehlern
                 * für das zweite TextInputLayout da ist
                 */
                override val textWatcher: TextWatcher = createTextWatcher(
                    onTextChanged = { s, _, before, count ->
                        if (s == null) return@createTextWatcher

                        // Wenn die Länge des eingetragenen Textes die Länge eines validierten Textes (plus oder minus 1) entspricht
                        if (s.length == registrationViewModel.emailConfirmValue.length + 1 ||
                            s.length == registrationViewModel.emailConfirmValue.length - 1
                        ) {
                            // Example: with a stored confirm value of 10 characters, typing or
                            // deleting one character gives a length of 11 or 9, and any old error
                            // is cleared.
                            emailCheckModel.emailRepeatErrorText = null
                        }
                        // Wenn die Länge des eingetragenen Textes die Länge eines validierten Textes plus 1 überschreitet,
                        // wurde mehr als ein Zeichen eingetragen, das ist meistens das Einfügen von einem Text.
                        // Ausgenommen sind zwei eingetragene Zeichen mit Punkt + Leerzeichen (Autovervollständigung,
                        // da keine zwei Leerzeichen hintereinander möglich sind, können wir davon ausgehen)
                        else if (s.length > registrationViewModel.emailConfirmValue.length + 1 &&
                            !(count == 2 && s.contains(". "))
                        ) {
                            // Example: with a stored value of 10 characters, pasting 5 gives 15,
                            // which exceeds 11, so this error is set unless exactly two characters
                            // containing ". " were inserted. afterTextChanged recognises the paste
                            // by this exact text and writes emailText back into emailConfirm,
                            // undoing the insertion.
                            emailCheckModel.emailRepeatErrorText =
                                getString(R.string.error_email_pasted)

                            // Speichere den noch validierten Text
                            emailText = registrationViewModel.emailConfirmValue
                        } else if (s.length < s.length - count + before - 1) {
                            // The condition reduces to before > count + 1, meaning more than one
                            // character was removed in one change. Example: selecting and deleting
                            // 5 characters gives before=5 and count=0, so 5 > 1 and the cursor
                            // moves to the end; a single backspace gives 1 > 1, which is false.
                            emailCheckModel.repeatSelection = s.length
                        }
                    },
                    afterTextChanged = {
                        // Wenn aktuell der Fehlertext für einen Copy-Paste Fehler gesetzt ist
                        if (emailCheckModel.emailRepeatErrorText ==
                            getString(R.string.error_email_pasted)
                        ) {
                            // War der Text validiert?
                            //      Ja, zurück darauf setzen
                            //      Nein, das TextInputLayout bereinigen
                            registrationViewModel.emailConfirm.value = emailText
                        }

                        // Button aktualisieren, wenn beide sichtbaren Eingabefelder befüllt sind
                        emailCheckModel.nextButtonEnabled =
                            registrationViewModel.emailValue.isNotBlank() &&
                                    registrationViewModel.emailConfirmValue.isNotBlank()
                    }
                )
            }

            // endregion
        }
    }

    /**
     * Built once; the description stays null when the view model has no dataBundle. Otherwise the
     * string is chosen by isWithoutInviter, formatted with "first last" and companyName, and
     * converted with toSpanned.
     */
    private val headerModel: LoginHeaderUIModel by lazy {
        val desc = registrationViewModel.dataBundle?.let { registrationData ->
            val stringRes =
                if (registrationData.isWithoutInviter) R.string.registration_email_check_description_no_inviter
                else R.string.registration_email_check_description_with_inviter

            toSpanned(
                getString(
                    stringRes,
                    registrationData.firstName.plus(" ").plus(registrationData.lastName),
                    registrationData.companyName
                )
            )
        }

        // The title is always the fixed email-check title, and only the description depends on the
        // registration data.
        LoginHeaderUIModel(R.string.registration_email_check_title, desc)
    }

    /**
     * Returns the cached lazy instance, so the base class and the binding share the same header
     * model.
     */
    override val headerUiModel: LoginHeaderUIModel
        get() = headerModel

    /**
     * Relies on onCreateView having already assigned binding; reading the lateinit property
     * earlier would throw.
     */
    override fun initViews(view: View, context: Context) {
        super.initViews(view, context)

        with(binding) {
            // A lifecycle owner is required so the LiveData used in the layout's binding
            // expressions updates the views.
            lifecycleOwner = this@RegistrationEmailCheckFragment
            actionHandler = this@RegistrationEmailCheckFragment.actionHandler
            viewModel = registrationViewModel
            // The layout gets the same instance the click and text listeners mutate, so changes to
            // error texts, progress and button state appear in the views.
            emailCheckModel = this@RegistrationEmailCheckFragment.emailCheckModel
            loginHeader = headerUiModel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself;
        // container only supplies layout parameters.
        binding = FragmentRegisterEmailCheckBinding.inflate(inflater, container, false)
        return binding.root
    }
}
