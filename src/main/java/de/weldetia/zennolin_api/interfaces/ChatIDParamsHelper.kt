package de.weldetia.zennolin_api.interfaces

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.ParamsMapBuilder

/**
 * Puts a chat id into a [ParamsMapBuilder] according to the chat type.
 */
interface ChatIDParamsHelper {
    /**
     * Any chat type other than USER, GROUP or CHANNEL returns the builder unchanged, so no chat id
     * parameter is set at all.
     */
    fun putChatId(builder: ParamsMapBuilder, chatType: ChatType, chatID: Long): ParamsMapBuilder =
        ChatIdParamUtils.addChatIdParam(null, builder, chatType, chatID)
}
