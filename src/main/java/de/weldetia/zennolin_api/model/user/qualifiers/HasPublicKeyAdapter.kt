/*
 * Moshi adapter that turns a JSON public-key string into a 0/1 presence flag.
 */
package de.weldetia.zennolin_api.model.user.qualifiers

import com.squareup.moshi.FromJson

class HasPublicKeyAdapter {
    @FromJson
    @HasPublicKey
    fun fromJson(publicKey: String): Byte = if (publicKey.isEmpty()) 0 else 1
}
