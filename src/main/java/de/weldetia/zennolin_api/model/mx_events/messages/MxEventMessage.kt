/*
 * Abstract serializable base whose subclasses must each expose the MxEvent they carry.
 */
package de.weldetia.zennolin_api.model.mx_events.messages

@kotlinx.serialization.Serializable
abstract class MxEventMessage {
    abstract val event: de.weldetia.zennolin_api.model.mx_events.MxEvent<*>
}
