/*
 * Picks the request parameter name that a chat type's id goes under, writes the id into the given
 * builder and returns that same builder so calls can chain. Example: CHANNEL with id 42 adds
 * "channel_id" = 42.
 */
package de.weldetia.zennolin_api.interfaces;

import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

public final class ChatIdParamUtils {

    public static ParamsMapBuilder addChatIdParam(ChatIdParamsHelper self, ParamsMapBuilder paramsBuilder, ChatType chat_type, long chat_id) {
        String id_key;
        switch (chat_type) {
            case BROADCAST:
                id_key = "list_id";
                break;
            case CHANNEL:
                id_key = "channel_id";
                break;
            case CONVERSATION:
                id_key = "conversation_id";
                break;
            case THREAD:
                id_key = "thread_id";
                break;
            // Chat types without a case here add no parameter, and the builder comes back
            // unchanged; a null chat_type throws NullPointerException at the switch.
            default:
                return paramsBuilder;
        }

        paramsBuilder.putLong(id_key, chat_id);
        return paramsBuilder;
    }
}
