/*
 * Serializable key-request cancellation content whose two IDs map to snake_case JSON keys.
 */
package de.weldetia.zennolin_api.model.mx_events.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Action defaults to CANCEL, so callers pass only the two IDs.
 */
@Serializable
class RoomKeyRequestCancelContent(
    @SerialName(value = "request_id")
    override var requestID: String,
    @SerialName(value = "requesting_device_id")
    override var requestingDeviceId: String,
    override var action: Action = RoomKeyRequestBaseContent.Action.CANCEL,
) : RoomKeyRequestBaseContent()
