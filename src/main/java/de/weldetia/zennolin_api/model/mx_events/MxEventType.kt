/*
 * Lists the event type strings the client recognises, and each constant carries its wire string
 * twice. The type property supplies the comparison value in MxEventJsonSerializer, and the
 * SerialName makes the enum itself serialize to that same string. The two copies must stay
 * identical, or selecting a decoder by type and encoding the type field will disagree.
 */
package de.weldetia.zennolin_api.model.mx_events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MxEventType(val type: String) {
    @SerialName("m.room.message")
    MESSAGE("m.room.message"),
    @SerialName("m.sticker")
    STICKER("m.sticker"),
    /**
     * The poll types use the org.matrix.msc3381 namespace, not an m. prefix.
     */
    @SerialName("org.matrix.msc3381.poll.start")
    POLL_START("org.matrix.msc3381.poll.start"),
    @SerialName("org.matrix.msc3381.poll.response")
    POLL_RESPONSE("org.matrix.msc3381.poll.response"),
    @SerialName("m.room.encrypted")
    ENCRYPTED("m.room.encrypted"),
    @SerialName("m.room_key")
    ROOM_KEY("m.room_key"),
    @SerialName("m.forwarded_room_key")
    FORWARDED_ROOM_KEY("m.forwarded_room_key"),
    @SerialName("m.room_key_request")
    ROOM_KEY_REQUEST("m.room_key_request"),
    @SerialName("m.room_key.withheld")
    ROOM_KEY_WITHHELD("m.room_key.withheld"),
    @SerialName("m.key.verification.request")
    VERIFICATION_REQUEST("m.key.verification.request"),
    @SerialName("m.key.verification.ready")
    VERIFICATION_READY("m.key.verification.ready"),
    @SerialName("m.key.verification.start")
    VERIFICATION_START("m.key.verification.start"),
    @SerialName("m.key.verification.cancel")
    VERIFICATION_CANCEL("m.key.verification.cancel"),
    @SerialName("m.key.verification.accept")
    VERIFICATION_ACCEPT("m.key.verification.accept"),
    @SerialName("m.key.verification.key")
    VERIFICATION_KEY("m.key.verification.key"),
    @SerialName("m.key.verification.mac")
    VERIFICATION_MAC("m.key.verification.mac"),
    @SerialName("m.dummy")
    DUMMY("m.dummy"),
    /**
     * UNKNOWN and INVALID have no SerialName, so they serialize under their constant names rather
     * than their type strings.
     */
    UNKNOWN("unknown"),
    INVALID("invalid");
}
