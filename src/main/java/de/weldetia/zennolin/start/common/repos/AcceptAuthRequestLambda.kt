/*
 * Accepts a pending auth request on an IO coroutine. If the request has a public key, that key is
 * first turned into the request's communication key. An ACCEPT verification is then sent through
 * AuthRepository and awaited. Success leads to a key sync message; every failure shows the login
 * dialog on the UI thread, and a failed verification also removes the request from
 * AuthRequestCache. Invoking the object as a function runs the same flow.
 */
package de.weldetia.zennolin.start.common.repos

import android.app.Activity
import android.content.Context
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.model.auth.request.IAuthRequest
import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey
import de.jalvirio.zennolin.stashlog.logObjectWithException
import org.bouncycastle.crypto.CryptoException
import java.security.InvalidParameterException

internal class AcceptAuthRequestLambda(
    private val request: IAuthRequest,
    private val context: Context
) : () -> Unit {
    fun acceptRequest() {
        launchIO {
            request.publicKey?.let { publicKey ->
                try {
                    request.communicationKey = AuthCommunicationKey(publicKey)
                } catch (e: CryptoException) {
                    logObjectWithException("Couldn't create communication key", e)
                    // The dialog only appears when the context is an Activity.
                    launchUi { (context as? Activity)?.showLoginDialogSuspend() }
                    // Ends the coroutine, so no verification is sent without a usable key.
                    return@launchIO
                }
            }
            // Missing values surface as InvalidParameterException and count as a failed
            // verification.
            val success = try {
                (AuthRepository.verifyAuthRequest(request.createVerifyData(VerifyAction.ACCEPT))).awaitData()
            } catch (e: InvalidParameterException) {
                logObjectWithException("Couldn't verify request because of missing values.", e)
                false
            }
            if (success.isTrue()) {
                try {
                    AuthRepository.sendKeySyncMessage(request)
                } catch (e: InvalidParameterException) {
                    launchUi { (context as? Activity)?.showLoginDialogSuspend() }
                }
            } else {
                launchUi { (context as? Activity)?.showLoginDialogSuspend() }
                AuthRequestCache.removeRequest(request)
            }
        }
    }

    override fun invoke() {
        acceptRequest()
    }
}
