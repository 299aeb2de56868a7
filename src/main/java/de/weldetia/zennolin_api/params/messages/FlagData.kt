package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * [ConnectionData]-Model for flagging a message
 * @param messageID Message ID to flag
 */

data class FlagData(
    val messageID: Long
) : ConnectionData() {
    /**
     * The message ID goes in through putLong rather than an optional put, so it is always part of
     * the request.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .putLong("message_id", messageID)
    }
}
