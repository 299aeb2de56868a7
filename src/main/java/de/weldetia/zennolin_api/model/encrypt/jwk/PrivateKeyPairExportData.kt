/*
 * Serializable pair of an optional encryption JWKRSAKey and an optional signing JWKRSAKey, each
 * defaulting to null.
 */
package de.weldetia.zennolin_api.model.encrypt.jwk

import kotlinx.serialization.Serializable

@Serializable
data class PrivateKeyPairExportData(
    val encryption: JWKRSAKey? = null,
    val signing: JWKRSAKey? = null
)
