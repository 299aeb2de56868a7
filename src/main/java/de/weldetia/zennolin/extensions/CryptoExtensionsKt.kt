package de.weldetia.zennolin.extensions

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import java.security.Key

/**
 * Exports this key to a string.
 * @param type Type of the key to export [CryptoUtils.KeyType]
 * @param password optional password
 */
fun Key.exportKey(type: CryptoUtils.KeyType, password: String = ""): String {
    // An empty password exports the key unencrypted.
    val keyType = if (type == CryptoUtils.KeyType.PUBLIC_KEY) CryptoUtils.keyTypes.publicKey else CryptoUtils.keyTypes.privateKey
    return CryptoUtils.exportKeyToPemWithPassword(this, keyType, password)
}
