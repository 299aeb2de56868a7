/*
 * Holds an event of unrecognized kind, keeping its content as raw JSON alongside the received type
 * text.
 */
package de.weldetia.zennolin_api.model.mx_events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement

@Serializable
class UnknownEvent(
    override var content: JsonElement,
    // The raw event type as received; serialized under "type"
    @SerialName("type")
    var typeString: String,
) : MxEvent<JsonElement>() {
    /**
     * Skipped by serialization, so each decoded instance gets UNKNOWN here.
     */
    @Transient
    override var type: MxEventType = MxEventType.UNKNOWN
}
