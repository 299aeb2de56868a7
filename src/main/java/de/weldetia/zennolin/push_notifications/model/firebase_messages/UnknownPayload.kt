package de.weldetia.zennolin.push_notifications.model.firebase_messages

import de.weldetia.zennolin_api.interfaces.Identifiable

/**
 * Model to represent any push notification payload that is not yet known to the app
 */
class UnknownPayload(private val payloadData: String) : Identifiable {

    /**
     * Id derived from the length of the payload data.
     */
    private val payloadSize = (payloadData.length * 400).toLong()

    /**
     * Gets the unique number, which is derived from the length of the unknown payload.
     */
    override fun getId(): Long = payloadSize

    /**
     * Gets the unknown payload itself.
     */
    fun getPayloadData(): String = payloadData
}
