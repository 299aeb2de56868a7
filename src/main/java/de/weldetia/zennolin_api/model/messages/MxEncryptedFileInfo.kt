package de.weldetia.zennolin_api.model.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Representation of the Matrix EncryptedFile info:
 * - url
 * - key
 * - iv
 * - hashes (expected to contain "sha256")
 * - version (= "v2")
 */
@Serializable
data class MxEncryptedFileInfo(
    @SerialName("url")
    val url: String? = null,
    @SerialName("key")
    val key: MxEncryptedFileKey? = null,
    @SerialName("iv")
    val iv: String? = null,
    @SerialName("hashes")
    val hashes: Map<String, String>? = null,
    @SerialName("v")
    val version: String? = "v2"
) {

    /**
     * A null or blank field, a key whose own isValid fails, hashes without a "sha256" entry, or
     * any version other than "v2" makes this false; a missing "v" defaults to "v2".
     */
    fun isValid(): Boolean {
        return url?.isNotBlank() == true
                && key?.isValid() == true
                && iv?.isNotBlank() == true
                && hashes?.containsKey("sha256") == true
                && version == "v2"
    }
}
