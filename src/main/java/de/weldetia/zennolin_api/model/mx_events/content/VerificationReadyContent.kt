package de.weldetia.zennolin_api.model.mx_events.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized with kotlinx.serialization; every property lacks a default, so decoding fails if
 * from_device, methods or transaction_id is absent from the payload.
 */
@Serializable
data class VerificationReadyContent(

    /**
     * The device ID of the device that responded to the verification request.
     */
    @SerialName("from_device")
    val fromDevice: String,

    /**
     * The verification methods supported by the sender.
     */
    val methods: List<String>,

    /**
     * The transaction ID for the verification request.
     */
    @SerialName("transaction_id")
    val transactionId: String
)
