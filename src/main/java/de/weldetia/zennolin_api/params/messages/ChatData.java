/*
 * Request parameters that only identify a chat by type and id. createParamsBuilder starts from the
 * base connection parameters. It then calls addChatId, which hands this object, the builder, the
 * chat type and the id to ChatIdParamUtils to add the chat id parameter.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.interfaces.ChatIdParamUtils;
import de.weldetia.zennolin_api.interfaces.ChatIdParamsHelper;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class ChatData extends ConnectionData implements ChatIdParamsHelper {
    private final ChatType chatType;
    private final long chatId;

    public ChatData(ChatType chatType, long chatId) {
        super();
        this.chatType = chatType;
        this.chatId = chatId;
    }

    @Override
    public ParamsMapBuilder addChatId(ParamsMapBuilder pmb, ChatType chatType, long chatId) {
        return ChatIdParamUtils.addChatIdParam(this, pmb, chatType, chatId);
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder params = super.createParamsBuilder();
        // The builder returned by addChatId is ignored, and params itself is returned.
        addChatId(params, chatType, chatId);
        return params;
    }
}
