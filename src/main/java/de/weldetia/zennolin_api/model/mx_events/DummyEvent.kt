package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.DummyContent
import kotlinx.serialization.Serializable

/**
 * Create a DummyEvent.
 *
 * @property content The content of this event
 * @property type The type of this event, [MxEventType.DUMMY] unless set otherwise
 */
@Serializable
class DummyEvent(
    override var content: DummyContent
) : MxEvent<DummyContent>() {
    /**
     * Initialised in the class body, not the constructor, so every DummyEvent starts as DUMMY
     * whatever content it is built with.
     */
    override var type: MxEventType = MxEventType.DUMMY
}
