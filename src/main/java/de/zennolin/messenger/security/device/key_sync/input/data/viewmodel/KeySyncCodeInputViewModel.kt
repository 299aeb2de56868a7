/*
 * Lets the user enter a code and uses it as the secret to decode a synced private key. The payload
 * and codeInput must be set before verifyCode is observed. verifyCode runs on the IO dispatcher
 * and is exposed as LiveData, emitting loading first, then an error or a success. On success, the
 * signing key and the public key derived from it are stored in Settings and the user information,
 * and the repository's key sync is cancelled. closeRepository completes the sync instead.
 */
package de.zennolin.messenger.security.device.key_sync.input.data.viewmodel

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.other.extensions.mutableLiveDataOf
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.socket.KeySyncPayloadMessage
import de.zennolin.messenger.security.device.key_sync.common.repository.KeySyncRepository
import de.zennolin.messenger.settings.Settings
import java.security.PrivateKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class KeySyncCodeInputViewModel : BaseViewModel() {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_VERIFYING = 1
        const val STATE_DONE = 2
    }

    /**
     * Holds the received key content and its format, and is read only by verifyCode.
     */
    var payload : KeySyncPayloadMessage.Payload? = null
    private val repository = KeySyncRepository()
    val codeInput = mutableLiveDataOf("")

    fun resetRepository() {
        repository.cancelKeySync()
    }

    // Decrypts the synced private key with the entered code and stores the key pair on success.
    fun verifyCode(): LiveData<Resource<Boolean>> = flow<Resource<Boolean>> {
        emit(Resource.loading(data = false))

        val encryptedKey = payload?.keyContent
        val keyFormat = payload?.keyFormat ?: KeyFormat.UNKNOWN

        // Error 1 means the payload content is missing or its format is unknown; this check runs
        // before the code check, so it takes precedence.
        if (encryptedKey.isNullOrEmpty() || keyFormat == KeyFormat.UNKNOWN) {
            emit(Resource.error(data = false, error = Error(1, this::class.java.name)))
            return@flow
        }

        val code = codeInput.value
        // Error 0 means no code was entered; a null, empty or whitespace-only input counts as
        // none.
        if (code.isNullOrBlank()) {
            emit(Resource.error(data = false, error = Error(0, this::class.java.name)))
            return@flow
        }

        // The entered code is passed as the secret for decoding; as? turns a null or
        // non-PrivateKey result into null.
        val signingKey = CryptoUtils.deserializeKey(
            encryptedKey,
            CryptoUtils.KeyType.PRIVATE_KEY,
            keyFormat,
            code
        ) as? PrivateKey
        // Error 2 is reported when no private key could be obtained with this code.
        if (signingKey == null) {
            emit(Resource.error(data = false, error = Error(2, this::class.java.name)))
            return@flow
        }

        val encryptionKey = CryptoUtils.derivePublicKey(signingKey)
        if (encryptionKey == null) {
            emit(Resource.error(data = false, error = UnknownError(this::class.java.name)))
            return@flow
        }

        Settings.setKeysWithDeviceInformation(signingKey, encryptionKey)
        Settings.getInstance().userInformation.apply {
            this.setSigningPrivateKey(signingKey)
            this.encryptionPublicKey = encryptionKey
            this.setNeedToDecryptPrivateKey(false)
        }

        resetRepository()

        emit(Resource.success(data = true))
    }.flowOn(Dispatchers.IO).toLiveData()

    /**
     * Ends the session through completeKeySync, unlike resetRepository, which uses cancelKeySync.
     */
    fun closeRepository() {
        repository.completeKeySync()
    }
}
