/*
 * Outcome of a flag or unflag request for one message.
 */
package de.zennolin.messenger.chat.info.flagged_messages.data.model

data class MessageFlagResult(
    val messageID: Long,
    val success: Boolean
)
