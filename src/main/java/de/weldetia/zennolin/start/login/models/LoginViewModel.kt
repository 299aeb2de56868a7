/*
 * Unlocks the user's stored private keys with a password for the login screen. decryptKey builds a
 * cold flow that checks the password, fetches the encryption and signing keys from
 * EncryptRepository and passes them to UserKeyUtils.decryptUserKeys, reporting each stage as a
 * Resource. The flow runs on the IO dispatcher and is exposed as LiveData. The password it reads
 * comes from passwordLiveData, which is separate from the password field behind passwordText and
 * infoText.
 */
package de.weldetia.zennolin.start.login.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.coroutines.firstNonCached
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.other.extensions.mutableLiveDataOf
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.crypto.common.password_input.IEncryptionPasswordViewModel
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.KeyPairType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoginViewModel : BaseViewModel(), IEncryptionPasswordViewModel {

    override var password = mutableLiveDataOf("")

    private val passwordLiveData = mutableLiveDataOf("")

    // Emits a missing-values error and returns false if no password was entered.
    private suspend fun checkPassword(collector: FlowCollector<Resource<Boolean>>, password: String?): Boolean {
        if (password.isNullOrEmpty()) {
            collector.emit(
                Resource.error(
                    false,
                    Error("missing_values", "you are missing required parameters", javaClass.name)
                )
            )
            return false
        }
        return true
    }

    /**
     * Each call builds a new flow and LiveData, so every observed result is a fresh attempt; the
     * 100000 ms timeout keeps the flow running that long after its last observer leaves.
     */
    fun decryptKey(password: String? = getPasswordInput().value): LiveData<Resource<Boolean>> = flow<Resource<Boolean>> {
        emit(Resource.loading(false))

        if (!checkPassword(this, password)) return@flow
        // checkPassword returned true, so password is non-null here.
        val passwordChecked = password!!

        emit(Resource.loading(false))
        val privKeyResource =
            EncryptRepository.getUsersPrivateKey(KeyPairType.ENCRYPTION).firstNonCached()
        val privateKey = privKeyResource.data

        emit(Resource.loading(false))
        val privSignResource =
            EncryptRepository.getUsersPrivateKey(KeyPairType.SIGNING).firstNonCached()
        val privateSignKey = privSignResource.data


        // Proceeds only when the encryption key exists and the signing fetch did not fail; a
        // signing key that is null but not an error is tolerated.
        if (privateKey != null && !privSignResource.isError()) {
            emit(Resource.loading(false))

            val keys = mutableMapOf(
                UserKeyUtils.KeyPairIdentifier.from(privateKey) to privateKey
            )

            if (privateSignKey != null) {
                keys[UserKeyUtils.KeyPairIdentifier.from(privateSignKey)] = privateSignKey
            }

            emit(Resource.loading(false))

            if (UserKeyUtils.decryptUserKeys(passwordChecked, keys, false)) {
                emit(Resource.success(true))
            } else {
                emit(Resource.error(false, Error(69741, javaClass.name)))
            }
            return@flow
        } else {
            // If the encryption key loaded, the signing fetch must have failed, so its resource is
            // forwarded; otherwise the encryption resource is forwarded, with its data set to
            // false in both cases.
            val response = when {
                !privKeyResource.isError() && privateKey != null -> privSignResource.withData(false)
                else -> privKeyResource.withData(false)
            }
            emit(response)

        }
    }.flowOn(Dispatchers.IO).asLiveData(viewModelScope.coroutineContext, 100000L)

    override fun getEncryptionResult(): LiveData<Resource<Boolean>> {
        return decryptKey()
    }

    val passwordText: String
        get() = password.value ?: ""

    /** The login name the main login page shows above its password input. */
    val infoText: LiveData<String> get() = password

    override fun getPasswordInput(): MutableLiveData<String> {
        return passwordLiveData
    }

}
