package de.zennolin.messenger.security.device.key_sync.common.service

import de.weldetia.zennolin.utils.ConnectionUtils

/**
 * Service component for managing key synchronization.
 *
 * This object provides methods to handle tasks related to key synchronization, such as
 * canceling the process, sending encrypted keys, or completing the synchronization.
 *
 * Beispiel-Usage:
 * // Abbrechen der Synchronisierung
 * KeySyncService.cancelKeySync()
 *
 * // Senden von verschlüsselten Schlüsseln
 * val encryptedPEM = "encrypted-pem-key"
 * val encryptedJWK = "encrypted-jwk-key"
 * KeySyncService.sendKeys(encryptedPEM, encryptedJWK)
 *
 * // Synchronisierung abschließen
 * KeySyncService.completeKeySync()
 */

object KeySyncService {

    /**
     * Canceling key synchronization
     */
    fun cancelKeySync() {
        // The connection is looked up on every call rather than cached, so each request uses
        // whatever connection is current at that moment.
        ConnectionUtils.getConnection().getKeySyncConn().cancelKeySync()
    }

    /**
     * Completing key synchronization
     */
    fun completeKeySync() {
        // Synchronous call with no error handling here; any failure from the connection layer
        // reaches the caller.
        ConnectionUtils.getConnection().getKeySyncConn().completeKeySync()
    }

    /**
     * Sending encrypted keys
     */
    fun sendKeys(privateKeyPEM: String, privateKeyJWK: String) {
        // Arguments are forwarded as given; nothing here checks for blank or null-like values, so
        // callers must validate first.
        ConnectionUtils.getConnection().getKeySyncConn().sendKeys(privateKeyPEM, privateKeyJWK)
    }
}
