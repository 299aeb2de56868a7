package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.paged.PagedConnectionData

/**
 * [ConnectionData]-Model for listing chat members not having keys
 * @param chatType Type of Chat
 * @param typeID Chat/Conversation/Channel ID
 */

internal data class ListChatMembersNotHavingKeysData(
    val chatType: ChatType,
    val typeID: Long
) : PagedConnectionData<ListChatMembersNotHavingKeysData>() {
    /**
     * The offset and limit fields come from PagedConnectionData, and offset is put as a Long. The
     * chat type and ID here have no defaults, so the caller must always name the chat.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .putOptionalString("type", chatType.text)
            .putOptionalLong("type_id", typeID)
            .putOptionalLong("offset", offset)
            .putOptionalInt("limit", limit)
    }
}
