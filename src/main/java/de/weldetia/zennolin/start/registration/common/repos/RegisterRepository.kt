/*
 * Gathers the registration and login operations in one shared object. Each network operation is
 * wrapped by ConfirmationNetworkBoundResource into a flow of resources, and loginUser also stores
 * the user and fills the company cache from a result that has data. checkTokenOrKey chooses
 * between the token check and the key login by input length, and the collector adapters bring both
 * answers to one result type. The email validation runs locally and builds Error values from the
 * code constants.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin.room.encrypted.entities.FullCompany.Companion.fromModel
import de.weldetia.zennolin.start.registration.common.service.RegisterService
import de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.utils.InputValidationUtils
import de.weldetia.zennolin_api.model.auth.RegisterTokenAnswer
import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.register.ActivateData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

object RegisterRepository : BaseRepository() {

    /**
     * Error code for a blank input, used by validateEmails for either field.
     */
    const val errorCodeEmpty = 99
    /**
     * Error code used when the repeated email differs from the first.
     */
    const val errorCodeMismatch = 123

    /** A local registration error with the given code (e.g. [errorCodeEmpty]). */
    fun errorForCode(code: Int): Error = Error(code, this.javaClass.name)

    const val codeLengthMin = 10
    const val codeLengthMax = 10

    const val passwordMinLength = 29

    private fun buildError(code: Int) = Error(code, this::class.java.name)

    fun activate(text: String, userID: Long, password: String? = null): Flow<Resource<RegisterService.ActivateResponse>> {
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf { RegisterService.activate(ActivateData(text, userID, password)) }
    }

    fun activateWithBundle(dataBundle: RegistrationDataBundle, password: String): Flow<Resource<RegisterService.ActivateResponse>> {
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf {

            // A missing registration key is sent as an empty string, and the password fills both
            // of the last two fields.
            val params = ActivateData(
                dataBundle.registrationKey ?: "",
                dataBundle.firstName,
                dataBundle.lastName,
                dataBundle.email,
                password,
                password
            )
            RegisterService.activate(params)
        }
    }

    fun loginUser(email: String, password: String): Flow<Resource<Pair<UserInfo, Collection<Company>>>> {
        // The first lambda receives the result. When it has data, the user is persisted and each
        // company is cached under its primitive id in stored form. For duplicate ids the later
        // company wins, and existing cache entries with those ids are overwritten.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf({ result ->
            result.data?.let { (user, companies) ->

                UserRepository.persistUserArray(user)
                BoundResourceListConfig.Companies.cache.putAll(companies.associateBy { it.idPrimitive }
                    .mapValues { it.value.fromModel() })

            }
        }) {
            CheckAuthCall(email, password)()
        }
    }

    fun isEmailAvailable(email: String): Flow<Resource<Boolean>> {
        // This uses EmailCheckCall, which is a different call from the EmailCall behind
        // isEmailInUse.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf { EmailCheckCall(email)() }
    }

    fun loginWithKey(registrationKey: String): Flow<Resource<Pair<IUser, Collection<Company>>>> {
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf { CheckRegistrationKeyCall(registrationKey)() }
    }

    fun fetchRegisterToken(registrationToken: String): Flow<Resource<RegisterTokenAnswer>> {
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf { CheckRegisterTokenCall(registrationToken)() }
    }

    /**
     * Resolves the input as a registration token if it has the token length, else as a registration key.
     */
    fun checkTokenOrKey(tokenOrKey: String): Flow<Resource<RegisterTokenResult>> {
        return flow {
            // Only inputs of exactly the token length (min and max are both 10) are sent as a
            // registration token; any shorter or longer input is tried as a registration key.
            if (tokenOrKey.length in codeLengthMin..codeLengthMax) {
                emitAll(CheckTokenOrKeyMappedFlow(fetchRegisterToken(tokenOrKey), tokenOrKey))
            } else {
                // The key path collects instead of calling emitAll, so that the user-and-companies
                // answer is mapped into the same result type inside this flow builder.
                loginWithKey(tokenOrKey).collect(CheckTokenOrKeyUserCollector(this, tokenOrKey))
            }
        }
    }

    /**
     * Checks, if the given E-Mail is already registered.
     * @param email: String - eMail to test
     * @return Flow<Resource<Boolean>
     */
    fun isEmailInUse(email: String): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf {
            EmailCall(email)()
        }
    }

    /**
     * Ensure, that the given email addresses are matching and are valid.
     */
    fun validateEmails(
        email: String,
        emailRepeat: String
    ): Pair<Error?, Error?> {
        // Blankness is checked first, so a blank email gets the empty code and not the format
        // error. The format error carries a message instead of a numeric code.
        val validatedEmail: Error? = when {
            email.isBlank() -> Error(errorCodeEmpty, this.javaClass.name)
            !InputValidationUtils.isValidEmail(email) -> Error("email is not valid.", this.javaClass.name)
            else -> null
        }

        // The repeat is checked only for blankness and then for exact, case-sensitive equality
        // with the first email. For example, two emails that differ only in letter case give a
        // mismatch error here.
        val validatedEmailRepeat: Error? = when {
            emailRepeat.isBlank() -> Error(errorCodeEmpty, this.javaClass.name)
            email != emailRepeat -> Error(errorCodeMismatch, this.javaClass.name)
            else -> null
        }
        // The first element belongs to email and the second to emailRepeat, and null means that
        // field passed.
        return Pair(validatedEmail, validatedEmailRepeat)
    }
}
