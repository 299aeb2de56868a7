package de.weldetia.zennolin.extensions

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import java.security.Key

/**
 * Exports this key to a string.
 * @param type Type of the key to export [CryptoUtils.KeyType]
 * @param password optional password
 */
fun Key.exportKey(type: CryptoUtils.KeyType, password: String = ""): String {
    // An empty password is passed through as is; how it is treated is up to CryptoUtils.encodeKey.
    return CryptoUtils.encodeKey(this, type, password)
}
