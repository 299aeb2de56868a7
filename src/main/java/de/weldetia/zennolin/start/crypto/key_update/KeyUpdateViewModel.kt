/*
 * Holds the crypto password the user types and uses it either to check that password against the
 * stored encryption private key or to start key pair generation through UserKeyUtils. Every
 * operation reads the password only when its flow is collected, so the password must be set before
 * collection starts. The password check runs on the IO dispatcher and is handed out as LiveData.
 * The generation flows are returned cold, and UserKeyUtils emits their steps.
 */
package de.weldetia.zennolin.start.crypto.key_update

import androidx.annotation.ArrayRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.firstNonCached
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.other.extensions.mutableLiveData
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.crypto.common.password_input.IEncryptionPasswordViewModel
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.model.connection.Error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.security.PrivateKey

class KeyUpdateViewModel : BaseViewModel(), IEncryptionPasswordViewModel {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Each action carries the string array resource that belongs to it.
     */
    enum class EncryptionAction(@ArrayRes val stringArrayResource: Int) {
        GENERATE_KEYS(R.array.key_generation_steps),

        MIGRATE_KEYS(R.array.key_migration_steps),

        CHANGE_CRYPTO_PASSWORD(R.array.key_password_change_steps),
    }

    /**
     * Starts as an empty string, which encryptionResult rejects the same way as null.
     */
    override val password: MutableLiveData<String> = mutableLiveData("")

    private fun enteredPassword(): String? = password.value

    private fun encryptionResult(): LiveData<Resource<Boolean>> {
        return flow<Resource<Boolean>> {
            // Loading is emitted first so observers get a state before the key fetch.
            emit(Resource.loading(data = false))
            val currentPassword = enteredPassword()
            if (currentPassword.isNullOrEmpty()) {
                emit(
                    Resource.error(
                        data = false,
                        error = Error("missing_values", "you are missing required parameters", this::class.java.name)
                    )
                )
                return@flow
            }

            // If the fetch fails or returns no key, its status is passed on with the data replaced
            // by false.
            val r = EncryptRepository.getUsersPrivateKey(KeyPairType.ENCRYPTION).firstNonCached()
            val userKey = r.data
            if (r.isError() || userKey == null) {
                emit(r.withData(false))
                return@flow
            }

            // the password is only correct if it decrypts the stored private key
            val actualPrivateKey = CryptoUtils.deserializeKey(
                userKey.privateKey,
                CryptoUtils.KeyType.PRIVATE_KEY,
                userKey.keyFormat,
                currentPassword
            ) as PrivateKey?

            if (actualPrivateKey == null) {
                // A null key after deserializing with the password is reported as error code 0,
                // with null data instead of false.
                emit(Resource.error(data = null, error = Error(0, this::class.java.name)))
                return@flow
            }

            emit(Resource.success(true))
        }.flowOn(Dispatchers.IO).toLiveData()
    }

    fun generateKeyPair(): Flow<Resource<UserKeyUtils.KeyPairSteps>> {
        return flow {
            val currentPassword = enteredPassword()
                ?: return@flow emit(Resource.error(UserKeyUtils.KeyPairSteps.GENERATED_ENCRYPTION_PAIR, "empty password"))
            // The flow collector itself is passed on, so the steps reported by UserKeyUtils become
            // this flow's emissions.
            UserKeyUtils.createKeyPair(currentPassword, this)
        }
    }

    fun generateKeyPairSynced(): Flow<Resource<UserKeyUtils.KeyPairSteps>> {
        return flow {
            val currentPassword = enteredPassword()
                ?: return@flow emit(Resource.error(UserKeyUtils.KeyPairSteps.GENERATED_ENCRYPTION_PAIR, "empty password"))

            // Passes the negation of the key backup setting, so with backup enabled the second
            // argument is false.
            UserKeyUtils.createKeyPairAndSync(currentPassword, !settings().isKeyBackupEnabled, this)
        }
    }

    fun generateKeyPairWithOptions(): Flow<Resource<UserKeyUtils.KeyPairSteps>> {
        return flow {
            val currentPassword = enteredPassword()
                ?: return@flow emit(Resource.error(UserKeyUtils.KeyPairSteps.GENERATED_ENCRYPTION_PAIR, "empty password"))
            UserKeyUtils.createKeyPairWithOptions(currentPassword, this)
        }
    }

    /**
     * Builds a new flow on every call, so each caller triggers its own fresh check.
     */
    override fun getEncryptionResult(): LiveData<Resource<Boolean>> = encryptionResult()

}
