/*
 * Serializable key-request content that carries the two base-class IDs plus a nested body naming
 * algorithm, room, sender key and session.
 */
package de.weldetia.zennolin_api.model.mx_events.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Action defaults to REQUEST, unlike the CANCEL default of the cancellation content.
 */
@Serializable
class RoomKeyRequestContent(
    @SerialName(value = "request_id")
    override var requestID: String,
    @SerialName(value = "requesting_device_id")
    override var requestingDeviceId: String,
    var body: RoomKeyRequestBody,
    override var action: Action = RoomKeyRequestBaseContent.Action.REQUEST,
) : RoomKeyRequestBaseContent() {

    /**
     * Each body field maps to its snake_case JSON key.
     */
    @Serializable
    data class RoomKeyRequestBody(
        @SerialName("algorithm")
        var algorithm: String,
        @SerialName("room_id")
        var roomID: String,
        @SerialName("sender_key")
        var senderKey: String,
        @SerialName("session_id")
        var sessionID: String,
    )
}
