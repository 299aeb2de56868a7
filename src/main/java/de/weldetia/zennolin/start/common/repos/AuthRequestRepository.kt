/*
 * Handles the client side of a device login request. Socket verification events and temporary-key
 * updates come in through handler methods, and the results go out on shared flows. An accepted
 * verification stores the event secret as credentials, looks up the current user and accepts the
 * login. It then decrypts the cached request's communication key with the event key and emits an
 * action/result pair. Key-sync messages decrypted with that communication key put private keys
 * into settings, emit them on privateKeyFlow, and clear the pending request state.
 */
package de.weldetia.zennolin.start.common.repos

import com.google.common.eventbus.Subscribe
import com.nimbusds.jose.jwk.RSAKey

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.other.extensions.authSettings
import de.weldetia.zennolin.other.extensions.loginInformation
import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin_api.APIUtils.ApiConnectionUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.auth.VerifiedAction
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey
import de.weldetia.zennolin_api.model.encrypt.KeyObject
import de.weldetia.zennolin_api.model.encrypt.KeySyncMessage
import de.weldetia.zennolin_api.response.ApiResponse
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.zennolin.messenger.settings.Settings

import java.security.KeyPair
import java.security.PrivateKey
import java.security.interfaces.RSAPublicKey
import java.util.Date

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Implementers supply the three mutable flows, and every default method publishes through them.
 */
interface AuthRequestRepository {

    val privateKeyFlow: MutableSharedFlow<Resource<PrivateKey>>
    val keyPairFlow: MutableSharedFlow<KeyPair>

    val verifiedActionsFlow: MutableSharedFlow<Pair<VerifiedAction, Boolean>>

    /**
     * Emitted when an AuthRequestVerifiedEvent was received
     */
    val verifiedActions: Flow<Pair<VerifiedAction, Boolean>>
        get() = verifiedActionsFlow

    /**
     * Runs only for an instance registered with a Guava EventBus; it rereads the temp key pair
     * from settings in a launched coroutine and emits nothing when that pair is null.
     */
    @Subscribe
    fun onTempKeyUpdatedEvent(event: Settings.TempKeyUpdatedEvent) {
        launchIO {
            authSettings().tempKeyPair?.let { keyPairFlow.emit(it) }
        }
    }

    fun createFingerprint(publicKey: RSAPublicKey): PublicKeyFingerprint {
        return PublicKeyFingerprint.Builder()
            .setPublicKey(publicKey)
            .setMethod(PublicKeyFingerprint.FingerprintMethod.EXPONENT_MODULUS)
            .build()
    }

    /** The fingerprint of a public key that both devices show or exchange for comparison. */
    fun fingerprintOf(publicKey: RSAPublicKey): String = createFingerprint(publicKey).getBase64Prefix()

    /**
     * The error is tagged with the runtime class name of the implementing object, not with this
     * interface's name.
     */
    fun createError(errorCode: ErrorCode, message: String) = Error(errorCode, message, "", this::class.java.simpleName)

    suspend fun onVerifiedEvent(event: SocketEvents.AuthRequestVerifiedEvent) {
        // Only ACCEPTED with a non-blank secret leads to a login; any other action, or a null or
        // blank secret, is reported as that action paired with false.
        if (event.action == VerifiedAction.ACCEPTED && !event.secret.isNullOrBlank()) {
            loginInformation().setCredentials("", event.secret)
            val user = UserRepository.getCurrentUserInfo().awaitData()
            if (user == null) {
                emitAction(event.action, false)
                return
            }
            // A user without mxUserId is passed on with an empty string as its id.
            AuthRepository.acceptLoginRequest(user.mxUserId?.toString() ?: "", event.secret, user)
            processVerifiedEvent(event)
        } else {
            emitAction(event.action, false)
        }
    }

    /**
     * Decrypts the communication key of the cached request with the event's key and emits the result.
     */
    suspend fun processVerifiedEvent(event: SocketEvents.AuthRequestVerifiedEvent) {
        // Without a key nothing can be decrypted, so the action is reported as failed.
        if (event.key == null) {
            emitAction(event.action, false)
            return
        }

        var success = false
        // When no request is cached, the let block is skipped and success stays false.
        val currentRequest = AuthRequestCache.getRequestFlow().value

        currentRequest?.let { request ->
            success = try {
                request.decryptCommunicationKey(event.key)
                true
            } catch (e: Exception) {
                logError("Couldn't decrypt communication key on not authorized device.", e)
                false
            }
            // Only update the request if we have successfully decrypted it
            if (success) AuthRequestCache.updateCurrentRequest(request)
        }
        // The incoming action is emitted unchanged, so an ACCEPTED event with no cached request is
        // reported as ACCEPTED paired with false.
        emitAction(event.action, success)
    }

    suspend fun onKeySyncMessage(message: KeySyncMessage, communicationKey: AuthCommunicationKey) {
        when (val content = communicationKey.decryptKeyObject(message)) {
            is KeyObject.UserPrivateKeyObject -> {
                // The keys come as JWK strings; the signing key is empty when the sender has none.
                val encKey = content.encryptionPrivateKey?.takeIf { it.isNotBlank() }?.let { RSAKey.parse(it).toPrivateKey() }
                val signingKey = content.signingPrivateKey?.takeIf { it.isNotBlank() }?.let { RSAKey.parse(it).toPrivateKey() }

                Settings.getInstance().userInformation.run {
                    setEncryptionPrivateKey(encKey)
                    setSigningPrivateKey(signingKey)
                    // The flag is true exactly when no usable encryption key arrived, that is, a
                    // null or blank JWK string.
                    setNeedToDecryptPrivateKey(encKey == null)
                }

                Settings.getInstance().userInformation.keyCreationTime = Date().time
                // Reported as success even when encKey is null, because this branch never emits an
                // error.
                privateKeyFlow.emit(Resource.success(encKey, DataSource.API))
                // Only this branch clears the pending key and cache; the Megolm and fallback
                // branches leave the request state in place.
                clearRequestState()
            }
            is KeyObject.MegolmKeyObject -> {
                val message = "MegolmKeys are not supported yet."
                privateKeyFlow.emit(Resource.error(null, message))
            }

            else -> {
                val message = "Couldn't parse and decrypt KeyObject: $content"
                privateKeyFlow.emit(Resource.error(null, message))
            }
        }
    }

    /**
     * Emits the [action] together with its [result] to [verifiedActions].
     */
    suspend fun emitAction(action: VerifiedAction, result: Boolean) {
        verifiedActionsFlow.emit(action to result)
    }

    /**
     * Clears the pending key and the [AuthRequestCache].
     */
    fun clearRequestState() {
        loginInformation().setPendingKey(null)
        AuthRequestCache.clearAll()
    }

    /**
     * Runs a confirmation call and reports a network error if it failed while the socket is disconnected.
     */
    fun <ResultType> confirmLoginRequestOf(onCreateCall: suspend () -> ApiResponse<ResultType>): Flow<Resource<ResultType>> {
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            { logInfo("Connected to socket? ${Socket.connectedFlow().first()}.") },
            onCreateCall = onCreateCall
        ).map {
            // Only errors are replaced. An error raised while the socket is connected passes
            // through unchanged, while one raised while it is disconnected becomes a no-network
            // error tagged with the implementing class name.
            if (it.isError() && !Socket.isConnected) {
                Resource.error(
                    null,
                    ApiConnectionUtils.noNetworkError(this::class.simpleName ?: "")
                )
            } else it
        }
    }
}
