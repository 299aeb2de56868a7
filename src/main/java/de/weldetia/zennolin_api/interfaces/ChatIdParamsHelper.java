/*
 * Lets any implementing class add a chat id parameter through a default method that passes itself
 * to ChatIdParamUtils.addChatIdParam.
 */
package de.weldetia.zennolin_api.interfaces;

import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

public interface ChatIdParamsHelper {

    default ParamsMapBuilder addChatId(ParamsMapBuilder paramsBuilder, ChatType chat_type, long chat_id) {
        return ChatIdParamUtils.addChatIdParam(this, paramsBuilder, chat_type, chat_id);
    }
}
