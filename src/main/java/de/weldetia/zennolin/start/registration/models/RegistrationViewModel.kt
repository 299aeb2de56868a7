/*
 * Holds the state of the registration and password-reset flow across its screens: token, user id,
 * form fields and a shared RegistrationDataBundle. Deep-link or token checks create the bundle,
 * and later calls read it and fill it in. Form fields are LiveData, so screens can observe them
 * and isFormValid can combine them. Each repository call returns a flow that is handed back to the
 * screen as LiveData.
 */
package de.weldetia.zennolin.start.registration.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.deep_link.model.DeepLink
import de.weldetia.zennolin.deep_link.model.Parameter
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.other.extensions.defaultUserId
import de.weldetia.zennolin.other.extensions.liveDataOf
import de.weldetia.zennolin.other.extensions.mutableLiveDataOf
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.start.registration.common.service.RegisterService
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckFragment
import de.weldetia.zennolin.start.registration.check.password.RegistrationPasswordCheckFragment
import de.weldetia.zennolin.start.registration.common.repos.RegisterRepository
import de.weldetia.zennolin.start.registration.common.repos.RegisterTokenResult
import de.weldetia.zennolin.start.registration.create_account.CreateAccountFragment
import de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.jalvirio.zennolin.stashlog.logError
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@Suppress("UNCHECKED_CAST")
class RegistrationViewModel : BaseViewModel() {

    //region Properties
    private var userId: Long = defaultUserId()

    /**
     * Stays null until loadRegistrationBundle emits or a password-reset deep link succeeds;
     * checkRegistrationData and createAccount stop early while it is null.
     */
    var dataBundle: RegistrationDataBundle? = null

    /**
     * Filled from updateToken or from a valid reset deep link; tokenValue reads it for every
     * token-based repository call.
     */
    var token: MutableLiveData<String> = mutableLiveDataOf("")

    val companies: MutableLiveData<Collection<Company>> = mutableLiveDataOf(emptyList())

    /**
     * Fields are kept as LiveData so isFormValid can observe them; the *Value getters below turn a
     * null value into an empty string.
     */
    private val email: MutableLiveData<String> = mutableLiveDataOf("")
    val emailConfirm: MutableLiveData<String> = mutableLiveDataOf("")
    private val firstName: MutableLiveData<String> = mutableLiveDataOf("")
    private val lastName: MutableLiveData<String> = mutableLiveDataOf("")
    val password: MutableLiveData<String> = mutableLiveDataOf("")
    val passwordConfirm: MutableLiveData<String> = mutableLiveDataOf("")

    /**
     * Reads the current value without observing it, so it starts as the empty list and changes
     * only through setCompanies.
     */
    val companyList: Collection<Company>?
        get() = companies.value

    //endregion

    //region Getters & Setters
    val emailValue: String
        get() = email.value ?: ""
    val emailConfirmValue: String
        get() = emailConfirm.value ?: ""
    val firstNameValue: String
        get() = firstName.value ?: ""
    val lastNameValue: String
        get() = lastName.value ?: ""
    val passwordValue: String
        get() = password.value ?: ""
    val passwordConfirmValue: String
        get() = passwordConfirm.value ?: ""
    val tokenValue: String
        get() = token.value ?: ""


    //endregion

    //region Listener
    fun updateToken(tokenOrKey: String) = token.setValue(tokenOrKey)
    //endregion

    fun fillFromUser(user: User) {
        // A user without an id keeps the earlier userId instead of clearing it.
        userId = user.id ?: userId
        this.firstName.value = user.firstName
        this.lastName.value = user.lastName
    }

    //region Navigation
    fun navigateToCreateAccount(fragment: BaseFragment, isPreDefinedUser: Boolean) {
        // Both flags and the bundle are built by the target fragment's own factory; this method
        // only hands them to the calling fragment.
        fragment.openFragmentFromBundle(CreateAccountFragment.createAccountBundle(isPreDefinedUser), true)
    }

    fun navigateToEmailCheck(fragment: BaseFragment, isPreDefinedUser: Boolean) {
        fragment.openFragmentFromBundle(RegistrationEmailCheckFragment.createArguments(isPreDefinedUser), true)
    }

    fun navigateToPasswordCheck(fragment: BaseFragment) {
        fragment.openFragment(RegistrationPasswordCheckFragment.newInstance(), true)
    }
    //endregion

    //region Actions
    fun validateCredentials(): Pair<Error?, Error?> =
        RegisterRepository.validateEmails(emailValue, emailConfirmValue)
    //endregion

    //region Datahandling
    fun isFormValid(includingName: Boolean): LiveData<Boolean> {
        // A new mediator is returned on each call, and it recomputes validity whenever an observed
        // field changes.
        return MediatorLiveData<Boolean>().apply {

            fun updateValidity() {
                val isNameValid = firstNameValue.isNotBlank() && lastNameValue.isNotBlank()
                // The check is only for non-blank fields, not for matching passwords; e.g.
                // includingName false, blank names, password "a", confirm "b" gives true.
                value = (isNameValid || !includingName) && passwordValue.isNotBlank() &&
                        passwordConfirmValue.isNotBlank()
            }

            // Name fields are only observed when includingName is true, so when it is false,
            // editing a name never triggers a new check.
            if (includingName) {
                addSource(firstName) {
                    updateValidity()
                }
                addSource(lastName) {
                    updateValidity()
                }
            }
            addSource(password) {
                updateValidity()
            }

            addSource(passwordConfirm) {
                updateValidity()
            }
        }
    }

    /**
     * Prüft, ob die Email noch frei ist
     */
    fun sendVerificationEmail(): LiveData<Resource<Boolean>> {
        // Copies the entered email into the bundle before the availability check, but only if the
        // bundle already exists.
        dataBundle?.apply { email = emailValue }
        val flow = RegisterRepository.isEmailAvailable(emailValue)
        return flow.toLiveData()
    }

    /**
     * Meldet den Nutzer an und lädt seine Firmen.
     *
     * @return Nutzerinfo und Liste mit Firmen
     */
    fun fetchUserAndCompanies(): LiveData<Resource<Pair<UserInfo, Collection<Company>>>> {
        // Logs in with the current field values; the result pairs the user info with that user's
        // companies.
        val flow = RegisterRepository.loginUser(emailValue, passwordValue)
        return flow.toLiveData()
    }

    fun checkRegistrationData(): LiveData<Resource<Boolean>> {
        // With no bundle, returns an immediate Resource.of(false) and makes no repository call.
        val data = dataBundle ?: return liveDataOf(
            Resource.of(false)
        )
        // Sends the stored token together with both password fields to the password change.
        val flow = AuthRepository.changePassword(this.tokenValue, passwordValue, passwordConfirmValue)
        return flow.toLiveData()
    }

    fun activateAccount(): LiveData<Resource<RegisterService.ActivateResponse>> {
        // Activates with the stored token and userId, so fillFromUser must run first to use a real
        // user id.
        val flow = RegisterRepository.activate(tokenValue, userId, passwordValue)
        return flow.toLiveData()
    }

    fun createAccount(): LiveData<Resource<RegisterService.ActivateResponse>>? {
        // Returns null, not a LiveData, when no bundle exists; callers must handle that case.
        val data = dataBundle ?: return null
        // Writes the current names into the shared bundle itself, so later readers of dataBundle
        // see them too.
        data.firstName = firstNameValue
        data.lastName = lastNameValue
        val flow = RegisterRepository.activateWithBundle(data, passwordValue)
        return flow.toLiveData()
    }

    /**
     * Prüft den Deep Link zum Zurücksetzen des Passworts und legt daraus die Registrierungsdaten an
     */
    fun checkPasswordResetDeepLink(deepLink: DeepLink): LiveData<Resource<RegistrationDataBundle>> {
        // Both values come from the deep link parameter map and may be missing.
        val token = deepLink.params[Parameter.TOKEN] as String?
        val email = deepLink.params[Parameter.EMAIL] as String?

        val sourceError = when {
            // Token is checked first, so a link missing both values reports "token_invalid".
            token.isNullOrBlank() -> "token_invalid"
            email.isNullOrBlank() -> "email_invalid"
            else -> null
        }

        // The explicit null checks let the compiler treat token and email as non-null inside the
        // branch.
        return if (sourceError == null && token != null && email != null) {
            // The token is stored before the policy request, so tokenValue is set even if that
            // request fails.
            this.token.value = token

            // Each emitted resource keeps its state; a non-success resource gets null data, and a
            // success resource builds and stores a new bundle as a side effect of mapping.
            val flow = AuthRepository
                .getPasswordPolicy(token, email)
                .map { resource ->
                    resource.withData(
                        if (!resource.isSuccess()) null
                        else {
                            // A success without a policy falls back to a default PasswordPolicy.
                            val policy = resource.data ?: PasswordPolicy()
                            dataBundle = RegistrationDataBundle(
                                token,
                                email,
                                companyName = null,
                                firstName = null,
                                lastName = null,
                                userExists = true,
                                passwordPolicy = policy
                            )
                            dataBundle
                        }
                    )
                }

            flow.toLiveData()
        } else {
            // An invalid link makes no network request; it is logged and answered at once.
            logError(this, "The password reset deep link is invalid: $deepLink")

            // The error key chosen above becomes the message of a resource that carries no data.
            liveDataOf(Resource.createMessageOnly<RegistrationDataBundle>(sourceError))
        }
    }

    fun loadRegistrationBundle(): LiveData<Resource<RegisterTokenResult>> {
        // onEach replaces the bundle for every emitted resource, including ones without data,
        // where company and inviter fields become null and the policy falls back to the default.
        val flow = RegisterRepository
            .checkTokenOrKey(tokenValue)
            .onEach { resource ->
                val data = resource.data
                dataBundle = RegistrationDataBundle(
                    tokenValue,
                    null,
                    companyName = data?.company?.name,
                    firstName = data?.inviter?.firstName,
                    lastName = data?.inviter?.lastName,
                    passwordPolicy = data?.company?.settings?.passwordPolicy ?: PasswordPolicy()
                )
            }
        return flow.toLiveData()
    }


    // Getter & Setter-Wrapper

    fun getEmail(): MutableLiveData<String> = email

    fun getFirstName(): MutableLiveData<String> = firstName

    fun getLastName(): MutableLiveData<String> = lastName

    /**
     * Replaces the whole collection that companyList reads.
     */
    fun setCompanies(companies: Collection<Company>) {
        this.companies.value = companies
    }

    /**
     * Changes emailValue, which sendVerificationEmail and fetchUserAndCompanies read next.
     */
    fun setEmail(email: String) {
        this.email.value = email
    }

    /**
     * The confirmation is compared with the email only in validateCredentials.
     */
    fun setEmailConfirm(email: String) {
        this.emailConfirm.value = email
    }

    /**
     * Setting a name also triggers any isFormValid mediator that observes names.
     */
    fun setFirstName(firstName: String) {
        this.firstName.value = firstName
    }

    fun setLastName(lastName: String) {
        this.lastName.value = lastName
    }

    /**
     * Password setters feed both isFormValid and the activation and password-change calls.
     */
    fun setPassword(password: String) {
        this.password.value = password
    }

    fun setPasswordConfirm(password: String) {
        this.passwordConfirm.value = password
    }

    //endregion
}
