package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.connection.socket.SocketConn

/**
 * Key sync between two devices of the account, over the push socket: this device sends its
 * (code-protected) private key to the device that asked for it, or ends the sync.
 */
class KeySyncConn(private val socketConn: SocketConn) {

    /** Sends the private key, in PEM and in JWK form, to the account's device that asked for it. */
    fun sendKeys(privateKeyPEM: String, privateKeyJWK: String) {
        socketConn.sendKeySyncPayload(privateKeyPEM, privateKeyJWK)
    }

    /** Asks the account's other devices to send this device the private key. */
    fun requestKeySync() {
        socketConn.sendKeySyncRequest()
    }

    /** Sends the private key, PEM-encoded under the sync code, to the device that asked for it. */
    fun sendKeys(encryptedPrivateKeyPEM: String) {
        socketConn.sendKeySyncPayload(encryptedPrivateKeyPEM)
    }

    /** Ends the sync without keys; the other devices close their key sync. */
    fun cancelKeySync() {
        socketConn.sendKeySyncAbort()
    }

    /** Ends the sync after the keys arrived; the other devices close their key sync the same way. */
    fun completeKeySync() {
        socketConn.sendKeySyncAbort()
    }
}
