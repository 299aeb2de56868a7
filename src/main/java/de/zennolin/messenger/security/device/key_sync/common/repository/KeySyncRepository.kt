package de.zennolin.messenger.security.device.key_sync.common.repository

import de.zennolin.messenger.security.device.key_sync.common.service.KeySyncService

/**
 * Repository for managing key synchronization.
 * The repository handles cancellation, completion, and secure transmission of encryption keys.
 *
 * Beispiel-Usage:
 * val keySyncRepository = KeySyncRepository()
 *
 * // Abbrechen der Synchronisierung
 * keySyncRepository.cancelKeySync()
 *
 * // Abschließen der Synchronisierung
 * keySyncRepository.completeKeySync()
 *
 * // Senden von Schlüsseln
 * val encryptedPEM = "encrypted-pem-key"
 * val encryptedJWK = "encrypted-jwk-key"
 * keySyncRepository.sendKeys(encryptedPEM, encryptedJWK)
 */
class KeySyncRepository {

    /**
     * Canceling key synchronization
     */
    fun cancelKeySync() {
        // Delegates straight to the service object; this class keeps no state, so every instance
        // behaves the same.
        KeySyncService.cancelKeySync()
    }

    /**
     * Completing key synchronization
     */
    fun completeKeySync() {
        KeySyncService.completeKeySync()
    }

    /**
     * Sending encrypted keys
     */
    fun sendKeys(privateKeyPEM: String, privateKeyJWK: String) {
        // Both key formats are passed through unchanged in one call, in PEM then JWK order.
        KeySyncService.sendKeys(privateKeyPEM, privateKeyJWK)
    }
}
