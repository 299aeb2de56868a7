/*
 * Carries a user ID, key fingerprint and signature, and adds them as user_id, key_fingerprint and
 * signature to the POST parameter map that ConnectionData begins.
 */
package de.weldetia.zennolin_api.params.encrypt

import com.squareup.moshi.JsonClass

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

@JsonClass(generateAdapter = true)
data class VerifiedKeyData(
    val userID: Long,
    val keyFingerprint: String,
    val signature: String
) : ConnectionData() {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder = super.getPostParamsMapBuilder()
            .putLong("user_id", userID)
            .putString("key_fingerprint", keyFingerprint)
            .putString("signature", signature)
}
