/*
 * Checks once, when constructed, whether weak biometrics can authenticate for the fragment's
 * context. It later shows a biometric prompt whose result goes to the given callback. Only status
 * 0 marks biometrics as available, and some of the other statuses are logged. In every other case
 * authenticate() does nothing. The companion runs the same check for callers that only hold a
 * Context.
 */
package de.weldetia.zennolin.other

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.logDebug
import java.util.concurrent.Executor

class BiometricDialogHelper(private val fragment: Fragment, callBack: BiometricPrompt.AuthenticationCallback) {
    private val authCallback: BiometricPrompt.AuthenticationCallback = callBack
    private lateinit var executor: Executor

    private var available = false

    init {
        // If the fragment has no context yet, the status is null and no branch matches, so
        // available stays false. The helper must therefore be built after the fragment is
        // attached.
        val authenticationStatus = fragment.context?.let {BiometricManager.from(it)}?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        when (authenticationStatus) {
            0 -> available = true
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE, 1, BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> logDebug("No biometric features available on this device.")
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> logDebug("Biometric features are not up to date.")
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> logDebug("Biometric features unsupported.")
            -1 -> logDebug("unknown biometric status.")
        }
    }

    fun authenticate() {
        if (available) fragment.context?.let {
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(it.getString(R.string.proxy_authentication))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                .setNegativeButtonText(it.getString(R.string.cancel))
                .setConfirmationRequired(false).build()

            // The main executor delivers the callback on the main thread, and each call builds a
            // new BiometricPrompt.
            executor = ContextCompat.getMainExecutor(it)
            val biometricPrompt = BiometricPrompt(fragment,executor,authCallback)
            biometricPrompt.authenticate(promptInfo)
        }
    }

    companion object {
        fun canAuthenticate(context: Context): Boolean {
            val authenticationStatus = BiometricManager.from(context)
            return authenticationStatus.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == 0
        }
    }
}
