package de.zennolin.messenger.security.device.key_sync.generate.data.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.zennolin.messenger.security.device.key_sync.common.repository.KeySyncRepository

/**
 * ViewModel for generating and sending encrypted keys during key synchronization.
 *
 * This class interacts with the `KeySyncRepository` to perform key operations.
 * It provides methods to encrypt and send keys based on user input.
 *
 * Example usage:
 *
 * // Obtain the ViewModel instance using the `from` companion function.
 * val viewModel = KeySyncGenerateCodeViewModel.from(fragment)
 *
 * // Encrypt and send keys with the given encryption code.
 * viewModel.encryptAndSendKeys("encryptionCode123")
 */
class KeySyncGenerateCodeViewModel : BaseViewModel() {

    companion object {

        fun from(fragment: Fragment): KeySyncGenerateCodeViewModel {
            // Scoped to the fragment, so the instance survives configuration changes but not
            // removal of the fragment.
            return ViewModelProvider(fragment)[KeySyncGenerateCodeViewModel::class.java]
        }
    }

    private val repository = KeySyncRepository()

    /**
     * Method to encrypt and send keys with the key sync repository
     *
     * @param encryptionCode     The code with which to encrypt the data
     */
    fun encryptAndSendKeys(encryptionCode: String) {

        launchIO {
            val dataInf = userInformation()
            // Without a stored private key there is nothing to export, so the coroutine ends
            // silently and nothing is sent.
            val privateKey = dataInf.getPrivateKey() ?: return@launchIO
            // Both formats are exported with the same encryption code, so the receiving device
            // needs only the one code shown to the user.
            val privateKeyPEM = CryptoUtils.serializeKey(privateKey, CryptoUtils.KeyType.PRIVATE_KEY, KeyFormat.PEM, encryptionCode, 50000)
            val privateKeyJWK = CryptoUtils.serializeKey(privateKey, CryptoUtils.KeyType.PRIVATE_KEY, KeyFormat.JWK, encryptionCode, 50000)
            // Sending happens only when both exports succeeded and are non-blank; a partial key
            // set is never transmitted.
            if (
                privateKeyPEM == null ||
                privateKeyJWK == null ||
                privateKeyPEM.isBlank() ||
                privateKeyJWK.isBlank()
            ) {
                return@launchIO
            }
            // Runs inside the IO coroutine, so the blocking network call stays off the main
            // thread.
            repository.sendKeys(privateKeyPEM, privateKeyJWK)
        }
    }
}
