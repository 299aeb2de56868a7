package de.weldetia.zennolin_api.model.mx_events.content

import de.weldetia.zennolin_api.model.encrypt.olm.MxKeyIdentifier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Content of an m.room_key.withheld event: a device tells why it does not send a Megolm session
 * key (code such as "m.unverified", "m.blacklisted", "m.no_olm").
 */
@Serializable
data class RoomKeyWithheldContent(
    val algorithm: MxKeyIdentifier.KeyAlgorithm = MxKeyIdentifier.KeyAlgorithm.MEGOLM,
    @SerialName("room_id")
    val roomId: String? = null,
    @SerialName("session_id")
    val sessionId: String? = null,
    @SerialName("sender_key")
    val senderKey: String,
    val code: String,
    val reason: String? = null
)
