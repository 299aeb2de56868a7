package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * [ConnectionData]-Model for listing flagged messages
 * @param chatType Chat Type to filter [Flag]s by
 * @param typeID Chat/Conversation/Channel ID to filter [Flag]s by
 * @param offset Offset Flagged Messages list by number
 * @param limit Limit number of Flagged Messages in list
 */

data class ListFlaggedData @JvmOverloads constructor(
    val chatType: ChatType,
    val typeID: Long,
    val offset: Int = -1,
    val limit: Int = -1
) : ConnectionData() {
    /**
     * Offset and limit default to -1 and go through putOptionalInt, as do type and type_id. Unlike
     * the paged variant, this class declares its own offset and limit fields.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .putOptionalString("type", chatType.text)
            .putOptionalLong("type_id", typeID)
            .putOptionalInt("offset", offset)
            .putOptionalInt("limit", limit)
    }
}
