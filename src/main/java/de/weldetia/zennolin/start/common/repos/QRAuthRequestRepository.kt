/*
 * Runs the QR-code login request in a shared singleton. requestQrLogin takes a temporary key pair
 * from the auth settings or waits for one on keyPairFlow. It then caches a new AuthRequestQR,
 * requests an auth secret and emits "secret$fingerprint" through QrResultCollector, a format that
 * parseQrCode splits back apart. AuthRequestCache is the shared state, so the request must be
 * cached before the secret arrives.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin_api.connection.requestAuthSecret
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource.Companion.confirmationNetBoundOf
import de.weldetia.zennolin.other.extensions.authSettings
import de.weldetia.zennolin.other.extensions.currentLoginInfo
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.connection.requestAuthSecret
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.auth.VerifiedAction
import de.weldetia.zennolin_api.model.auth.request.AuthRequestQR
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.settings.Settings
import java.security.KeyPair
import java.security.PrivateKey
import java.security.interfaces.RSAPublicKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

object QRAuthRequestRepository : BaseRepository(), AuthRequestRepository {

    /**
     * Has no replay, so a key pair emitted before requestQrLogin reaches first() is not seen by
     * that wait.
     */
    override val keyPairFlow = MutableSharedFlow<KeyPair>()
    override val privateKeyFlow = MutableSharedFlow<Resource<PrivateKey>>()

    override val verifiedActionsFlow = MutableSharedFlow<Pair<VerifiedAction, Boolean>>()

    /**
     * @return Die beiden durch "$" getrennten Teile des QR-Code-Inhalts oder (null, null), wenn es nicht genau zwei sind.
     */
    internal fun parseQrCode(qrCodeContent: String): Pair<String?, String?> {
        // Example: "abc$F1" gives ("abc", "F1"), and "abc$" gives ("abc", "") because split keeps
        // the empty tail; "a$b$c" or text without "$" gives (null, null).
        val split = qrCodeContent.split("$")
        return if (split.size != 2) {
            null to null
        } else {
            split.first() to split[1]
        }
    }

    internal fun computeFingerprint(publicKey: RSAPublicKey): String = fingerprintOf(publicKey)


    internal fun createAuthRequestFlow(authRequestData: AuthRequestData): Flow<Resource<String?>> {
        // Picks the Retrofit auth service or the legacy connection on each call; the map only
        // widens the result to String? so both branches give the same type.
        return confirmationNetBoundOf {
            (if (FeatureUtils.isNewAuthApi())
                RetrofitClient.authService.requestAuthSecret(authRequestData)
            else
                ConnectionUtils.getInstance().authConn.requestAuthSecret(authRequestData)).map<String?> { it }
        }
    }

    fun requestQrLogin(): Flow<Resource<String?>> = flow {
        // Loading is emitted before any waiting, so observers see progress while the key pair is
        // still missing.
        emit(Resource.loading(null as String?))

        // Registered so keyPairFlow can be fed while this flow waits on first(); unregistered
        // again once the wait ends.
        Settings.registerEventListener(this@QRAuthRequestRepository)

        // A stored temporary key pair wins; otherwise this suspends until one is emitted on
        // keyPairFlow, and the finally unregisters even if that wait fails or is cancelled.
        val keyPair = try {
            authSettings().tempKeyPair ?: keyPairFlow.first()
        } finally {
            Settings.unregisterEventListener(this@QRAuthRequestRepository)
        }
        val publicKey = keyPair?.public
        val privateKey = keyPair?.private

        if (publicKey != null && privateKey != null) {

            // 1. Anfrage mit Geräte-ID und temporärem Schlüsselpaar erstellen und zwischenspeichern
            var authRequestData: AuthRequestData?
            currentLoginInfo().clearRequest()
            authRequestData = AuthRequestData.createQrCodeLogin(
                AuthRequestQR(
                    null,
                    currentLoginInfo().deviceId,
                    publicKey,
                    privateKey,
                    null
                ).also {
                    // Cached before the secret is requested, because QrResultCollector later
                    // awaits this cached request to store the returned secret on it.
                    AuthRequestCache.updateCurrentRequest(it)
                }.publicKeyJWK
            )

            // 2. Auth-Secret anfordern und als QR-Code-Inhalt weitergeben
            createAuthRequestFlow(authRequestData).collect(
                QrResultCollector(
                    publicKey,
                    this
                )
            )
        } else {
            // Settings was already unregistered once the wait for a key pair ended.
            logError("Couldn't create temporary key pair and couldn't request QR login.")
            // The error carries no data, like the failure results that QrResultCollector forwards.
            emit(Resource.error(null as String?))
        }
    }

    fun verifyAcceptScannedFingerprint(qrCodeScanned: String): Flow<Resource<Boolean>> {
        // The flow body comes from QRAuthRequestRepositoryVerifyAcceptScannedFingerprintClosure,
        // built from the raw scanned text.
        return flow(QRAuthRequestRepositoryVerifyAcceptScannedFingerprintClosure(qrCodeScanned))
    }
}
