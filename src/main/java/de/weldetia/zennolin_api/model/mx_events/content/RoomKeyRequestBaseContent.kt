/*
 * Sealed base for room key request contents; each serializable subclass must supply the three
 * mutable properties below.
 */
package de.weldetia.zennolin_api.model.mx_events.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class RoomKeyRequestBaseContent {

    /**
     * The SerialName strings match each constant's value, so both serialize identically.
     */
    @Serializable
    enum class Action(val value: String) {
        @SerialName("request")
        REQUEST("request"),
        @SerialName("request_cancellation")
        CANCEL("request_cancellation");
    }

    abstract var action      : Action
    abstract var requestID   : String
    abstract var requestingDeviceId: String
}
