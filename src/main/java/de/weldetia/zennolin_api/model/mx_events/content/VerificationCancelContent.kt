package de.weldetia.zennolin_api.model.mx_events.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Content of an m.key.verification.cancel event: which verification is cancelled, with a code
 * (such as "m.user", "m.timeout") and a readable reason.
 */
@Serializable
data class VerificationCancelContent(
    @SerialName("transaction_id")
    val transactionId: String,
    val code: String,
    val reason: String
)
