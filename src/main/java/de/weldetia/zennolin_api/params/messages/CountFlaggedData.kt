package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * [ConnectionData]-Model for counting flagged messages
 * @param chatType Chat Type to filter [Flag]s by
 * @param typeID Chat/Conversation/Channel ID to filter [Flag]s by
 */

data class CountFlaggedData @JvmOverloads constructor(
    val chatType: ChatType = ChatType.NONE,
    val typeID: Long = -1
) : ConnectionData() {
    /**
     * Builds on the base connection params. ChatType.NONE is sent as an empty string, and the
     * typeID default of -1 is passed to putOptionalLong, so both filters stay unset by default.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .putOptionalString("type", if (chatType != ChatType.NONE) chatType.text else "")
            .putOptionalLong("type_id", typeID)
    }
}
