package de.weldetia.zennolin_api.model.mx_events

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.json.JsonElement

/**
 * This is a dummy class for all Events which we can not parse.
 */
class InvalidEvent(override var content: JsonElement,
                   var typeString: String? = null,
                   val exception: Exception? = null) :
    MxEvent<JsonElement>() {
    /**
     * EncodeDefault forces UNKNOWN into encoded output even though it equals the default, keeping
     * the original type only in typeString.
     */
    @EncodeDefault
    override var type: MxEventType = MxEventType.UNKNOWN
}
