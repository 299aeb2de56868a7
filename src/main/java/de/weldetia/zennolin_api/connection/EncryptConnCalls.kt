package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.encrypt.VerifiedKeyData
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener

// Key calls of EncryptConn in the form the app's encryption service calls them (named listeners),
// each on the route of the matching server call.

/** Whether the account's encryption is set up: its private key is stored on the server. */
fun EncryptConn.isEncryptionActive(successListener: (Boolean) -> Unit, errorListener: OnErrorListener) =
    send("/security/private_key_state", ConnectionData(), { successListener(it.optBoolean("stored", false)) }, errorListener)

/** Stores that the own account verified the user's key: the key's fingerprint and the own signature over it. */
fun EncryptConn.verifyKey(data: VerifiedKeyData, successListener: BaseConn.SuccessListener, errorListener: OnErrorListener) =
    send("/security/store_verified_key", data, { successListener.onResult(it.optBoolean("success", false)) }, errorListener)

/** The account's (password protected) private key as stored on the server; empty when none is stored. */
fun EncryptConn.fetchPrivateKey(listener: (String) -> Unit, errorListener: OnErrorListener) =
    getPrivateKey({ keyInfo -> listener(keyInfo?.privateKey ?: "") }, errorListener)
