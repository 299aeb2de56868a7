package de.weldetia.zennolin_api.model.mx_events.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four properties lack defaults, so decoding fails when any is missing, including timestamp;
 * transaction_id links this request to its later ready response.
 */
@Serializable
data class VerificationRequestContent(
    /**
     * Required. The device ID which is initiating the request.
     */
    @SerialName("from_device")
    val fromDevice: String,
    /**
     * Required. The verification methods supported by the sender.
     */
    val methods: List<String>,
    /**
     * The timestamp of when the request was made.
     */
    val timestamp: Long,
    /**
     * The transaction ID for the verification request.
     */
    @SerialName("transaction_id")
    val transactionId: String
)
