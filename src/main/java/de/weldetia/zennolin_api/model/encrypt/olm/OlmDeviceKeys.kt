/*
 * Builds the device-key record that is uploaded for a device and signs it. The account constructor
 * fills the curve25519 and ed25519 identity keys, keyed by this device ID, and then calls sign.
 * Sign encodes the record without whitespace, signs that text with the account and stores the
 * signature under the user ID. The find methods look up a key by algorithm and device ID.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.model.encrypt.olm.MxKeyIdentifier.KeyAlgorithm
import de.jalvirio.zennolin.stashlog.log
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.matrix.olm.OlmAccount
import org.matrix.olm.OlmException

@Serializable
data class OlmDeviceKeys(
    val algorithms: List<MxKeyIdentifier.KeyAlgorithm>,
    @SerialName("device_id")
    val deviceID: String,
    val keys: Map<MxKeyIdentifier, String>,
    var signatures: Map<MxUserIdentifier, Map<MxKeyIdentifier, String>>? = null,
    @SerialName("user_id")
    val userID: MxUserIdentifier
) : OlmUploadKeys {

    /**
     * Both keys come from the account's identityKeys map, and a missing entry throws
     * NullPointerException.
     */
    @Throws(OlmException::class)
    constructor(
        olmAccount: OlmAccount,
        deviceID: String,
        userID: MxUserIdentifier,
        serializer: Json = Serializers.instance.lenientJson
    ) : this(
        algorithms = listOf(KeyAlgorithm.OLM, KeyAlgorithm.MEGOLM),
        deviceID = deviceID,
        keys = mapOf(
            MxKeyIdentifier(KeyAlgorithm.CURVE25519, deviceID) to olmAccount.identityKeys()["curve25519"]!!,
            MxKeyIdentifier(KeyAlgorithm.ED25519, deviceID) to olmAccount.identityKeys()["ed25519"]!!
        ),
        userID = userID
    ) {
        // Signing comes last because the signed text is the finished record, so every field must
        // already be set.
        sign(olmAccount, serializer)
    }


    /**
     * Returns null when no ed25519 key is stored for the given device ID.
     */
    fun findEd25519Key(deviceID: String = this.deviceID): String? {
        return keys[MxKeyIdentifier(KeyAlgorithm.ED25519, deviceID)]
    }

    fun findCurve25519Key(deviceID: String = this.deviceID): String? {
        return keys[MxKeyIdentifier(KeyAlgorithm.CURVE25519, deviceID)]
    }

    @Throws(OlmException::class)
    fun sign(olmAccount: OlmAccount, serializer: Json = Serializers.instance.lenientJson) {
        val canonicalJson = Serializers.instance.encodeWithoutWhitespace(OlmDeviceKeys.serializer(), this)
        val signature = olmAccount.signMessage(canonicalJson)
        // Replaces any earlier signatures with a single entry that maps the user ID to this
        // device's ed25519 key and the new signature.
        signatures = mapOf(
            userID to mapOf(
                MxKeyIdentifier(KeyAlgorithm.ED25519, deviceID) to signature
            )
        )
        log(this, "Canonical json: $canonicalJson")
        log(this, "Signatures: $signatures")
    }
}
