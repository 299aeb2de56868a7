/*
 * Turns the auth-secret responses of requestQrLogin into QR-code content for the outer flow's
 * collector. Loading states are dropped, and failures pass on without data. A usable secret is
 * stored on the cached request before success is emitted.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import kotlinx.coroutines.flow.FlowCollector

internal class QrResultCollector(
    private val publicKey: PublicKey,
    private val collector: FlowCollector<Resource<String?>>
) : FlowCollector<Resource<String?>> {

    override suspend fun emit(value: Resource<String?>) {
        handleResource(value)
    }

    private suspend fun handleResource(resource: Resource<String?>) {
        // Ladezustand ignorieren
        if (resource.isLoading()) return

        val secret = resource.data
        if (!resource.isSuccess() || secret.isNullOrBlank() || publicKey !is RSAPublicKey) {
            // Fehler, leeres Secret oder kein RSA-Schlüssel: Ergebnis ohne Daten weitergeben
            collector.emit(resource.withData(null as String?))
            return
        }

        val request = AuthRequestCache.awaitCurrentRequest()
        // If awaitCurrentRequest returns null, the secret is not stored, but success is still
        // emitted.
        request?.authSecret = secret

        // Secret "abc" and fingerprint "F1" give "abc$F1", which parseQrCode splits back into
        // ("abc", "F1").
        collector.emit(
            Resource.success(
                "$secret$" + QRAuthRequestRepository.computeFingerprint(publicKey),
                DataSource.API
            )
        )
    }
}
