/*
 * Holds a cipher text and its IV as strings, built directly or read from server JSON.
 */
package de.weldetia.zennolin_api.model.voip

import de.weldetia.zennolin_api.customs.ServerJsonObject

class EncryptedJsonObject internal constructor(
    val cipherText: String,
    val iv: String
) {
    /**
     * Reads both fields under the ciphertext and iv keys shared with the serializer.
     */
    internal constructor(jsonObject: ServerJsonObject) : this(
        jsonObject.optString(ciphertextKey),
        jsonObject.optString(ivKey)
    )
}
